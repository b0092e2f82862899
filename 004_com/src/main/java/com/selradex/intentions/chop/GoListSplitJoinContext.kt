package com.selradex.intentions.chop

import com.selradex.psi.GoBlock
import com.intellij.psi.PsiElement
import com.intellij.psi.util.PsiTreeUtil

// Nearest enclosing list of the given type, not looking past a block
fun <T: PsiElement> getList(element: PsiElement, psiElementClass:Class<T>):T? {
    // Non-strict, so the element itself may match. The search stops at a GoBlock.
    return PsiTreeUtil.getParentOfType(element, psiElementClass, false, GoBlock::class.java)

}
