/*
 * Supplies the two sort orders used by Go navigation popups, one for raw PSI elements and one for
 * popup items. Both are built once per instance in the constructor. The item order maps each item
 * back to its element and reuses the element order inside a read action.
 */
package com.selradex.go

import com.intellij.codeInsight.navigation.GotoImplementationHandler
import com.intellij.codeInsight.navigation.ItemWithPresentation
import com.intellij.codeInsight.navigation.TargetPresentationProvider
import com.intellij.ide.util.ModuleRendererFactory
import com.intellij.ide.util.PlatformModuleRendererFactory
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.psi.SmartPsiElementPointer
import com.intellij.psi.presentation.java.SymbolPresentationUtil
import org.jetbrains.annotations.VisibleForTesting
import java.util.Comparator

abstract class GoPopupItemPresentationProvider(project: Project?) : TargetPresentationProvider<PsiElement> {
  val psiElementComparator: Comparator<PsiElement>
  val itemWithPresentationComparator: Comparator<ItemWithPresentation>

  init {
    // Without a project, every pair ties at this step, so the order rests on the text key and then
    // the text offset. With a project, project elements come first.
    val comparator: Comparator<PsiElement> = if (project == null) Comparator { _, _ -> 0 } else GotoImplementationHandler.projectElementsFirst(project)
    psiElementComparator = comparator.thenComparing { element: PsiElement -> convertPsiElementToComparableStr(element) }
      .thenComparing { obj: PsiElement -> obj.textOffset }

    itemWithPresentationComparator = Comparator.comparing({ item: ItemWithPresentation -> presentationElement(item) },
                                                          GotoImplementationHandler.wrapIntoReadAction(psiElementComparator))
  }

  private fun presentationElement(item: ItemWithPresentation): PsiElement? {
    // An item may hold a smart pointer or a PSI element directly; anything else maps to null.
    return if (item.item is SmartPsiElementPointer<*>) (item.item as SmartPsiElementPointer<*>).dereference() else item.item as? PsiElement
  }

  companion object {
    @JvmStatic
    @VisibleForTesting
    fun convertPsiElementToComparableStr(element: PsiElement): String {
      val presentableText = SymbolPresentationUtil.getSymbolPresentableText(element)
      val containerText = SymbolPresentationUtil.getSymbolContainerText(element)
      val factory = ModuleRendererFactory.findInstance(element)
      // The platform module factory adds nothing to the key; any other factory appends its module
      // text.
      val moduleTextWithIcon = if (factory is PlatformModuleRendererFactory) null else factory.getModuleTextWithIcon(element)
      val firstPart = if (containerText == null) presentableText else "$presentableText $containerText"
      val secondPart = if (moduleTextWithIcon != null) "  " + moduleTextWithIcon.text else ""
      // For example, presentable text Foo, container bar and module text m give "Foo bar  m"; with
      // no container and the platform factory, the key is just "Foo".
      return firstPart + secondPart
    }
  }
}
