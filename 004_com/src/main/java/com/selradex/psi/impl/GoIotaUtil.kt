/*
 * Detects uses of iota by walking the PSI tree under one expression, or under each expression of
 * each spec in a constant declaration.
 */
package com.selradex.psi.impl

import com.selradex.psi.GoConstDeclaration
import com.selradex.psi.GoExpression
import com.selradex.psi.GoPsiTreeUtil

/** Whether expressions and constant declarations use iota; its callers call it as GoIotaUtil.containsIota(x). */
object GoIotaUtil {
@JvmStatic
fun containsIota(expression: GoExpression): Boolean {
  val treeWalker = GoPsiTreeUtil.goTraverser().withRoot(expression)
  // find stops at the first element GoPsiImplUtil.isIota accepts.
  return treeWalker.traverse().find { element -> GoPsiImplUtil.isIota(element) } != null
}

@JvmStatic
fun containsIota(declaration: GoConstDeclaration): Boolean {
  return declaration.constSpecList
    .asSequence()
    .flatMap { constSpec -> constSpec.expressionList }
    .find { expression -> containsIota(expression) } != null
}
}
