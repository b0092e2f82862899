/*
 * Extension properties on PSI elements for top-level declaration checks and leaf searches.
 */
package com.selradex.psi.impl

import com.selradex.psi.GoEmptyStatement
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiErrorElement
import com.intellij.psi.util.childLeafs

val PsiElement.isGoTopLevelDeclaration: Boolean
  get() = GoPsiUtil.isTopLevelDeclaration(this)

/**
 * first throws NoSuchElementException when every child leaf is an error element or an empty
 * statement.
 */
val PsiElement.lastNonErrorLeaf: PsiElement
  get() = childLeafs(false).first { psi: PsiElement ->
    psi !is PsiErrorElement &&
      psi !is GoEmptyStatement
  }
