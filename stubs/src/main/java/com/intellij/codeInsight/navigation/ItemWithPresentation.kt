// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.navigation

import com.intellij.platform.backend.presentation.TargetPresentation
import com.intellij.psi.PsiElement
import com.intellij.psi.SmartPointerManager
import com.intellij.psi.SmartPsiElementPointer

/** A navigation target kept by a smart pointer, with its presentation. */
open class ItemWithPresentation(val item: Any, val presentation: TargetPresentation) {
  fun dereference(): Any? = if (item is SmartPsiElementPointer<*>) item.element else item
}

/** The item of a popup for the element, its presentation made by the provider. */
fun <T : PsiElement> createItem(element: T, presentationProvider: (T) -> TargetPresentation): ItemWithPresentation =
  ItemWithPresentation(SmartPointerManager.createPointer(element), presentationProvider(element))
