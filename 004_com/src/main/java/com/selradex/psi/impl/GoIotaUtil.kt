package com.selradex.psi.impl

import com.selradex.psi.GoConstDeclaration
import com.selradex.psi.GoExpression
import com.selradex.psi.GoPsiTreeUtil

/**
 * Walks the whole subtree, so an iota nested anywhere in the expression counts.
 */
fun GoExpression.containsIota(): Boolean {
  val treeWalker = GoPsiTreeUtil.goTraverser().withRoot(this)
  return treeWalker.traverse().find { element -> GoPsiImplUtil.isIota(element) } != null
}

/**
 * True if any expression of any spec in the declaration refers to iota; an empty declaration gives
 * false.
 */
fun GoConstDeclaration.containsIota(): Boolean {
  return this.constSpecList
    .asSequence()
    .flatMap { constSpec -> constSpec.expressionList }
    .find { expression -> expression.containsIota() } != null
}
