/*
 * A prepared merge, made of a preview element and an action that applies it.
 */
package com.selradex.vgo.mod.intentions.merge

import com.intellij.psi.PsiElement

interface VgoDirectiveMergeOperation {
  fun getPreview(): PsiElement
  fun perform()
}
