/*
 * Turns a list of directives of type T into one merge operation.
 */
package com.selradex.vgo.mod.intentions.merge

import com.intellij.psi.PsiElement

interface VgoDirectivesMergeStrategy<T: PsiElement> {
  fun apply(directives: List<T>) : VgoDirectiveMergeOperation
}
