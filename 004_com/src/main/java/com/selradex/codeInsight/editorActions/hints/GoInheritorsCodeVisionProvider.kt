/*
 * Shows an implementation count above Go interface type declarations and method specs, and opens a
 * navigation popup when that hint is clicked. acceptsElement decides which PSI elements get a
 * hint, and toNamedElement maps each one to the named element that is searched. getVisionInfo runs
 * the matching inheritors search and caches the count on that element, with resolve, SDK and
 * library dependencies. handleClick runs the same search through a popup, and logClickToFUS
 * records each click for usage statistics.
 */
package com.selradex.codeInsight.editorActions.hints

import com.selradex.GoLanguage
import com.selradex.go.GoDefaultRenderer
import com.selradex.go.showGotoPopup
import com.selradex.go.GoGotoUtil
import com.selradex.go.GoInheritorsSearch
import com.selradex.go.GoMethodRenderer
import com.selradex.go.GoPopupItemPresentationProvider
import com.selradex.i18n.GoBundle
import com.selradex.psi.GoMethodSpec
import com.selradex.psi.GoNamedElement
import com.selradex.psi.GoNamedSignatureOwner
import com.selradex.psi.GoTypeDeclaration
import com.selradex.psi.GoTypeSpec
import com.selradex.psi.impl.GoPsiUtil
import com.selradex.psi.impl.GoTypeUtil
import com.selradex.sdk.GoSdkUtil
import com.selradex.statistics.GoCodeVisionUsageCollector
import com.selradex.util.createResolveDependentResult
import com.selradex.util.GoUtil
import com.intellij.codeInsight.codeVision.CodeVisionRelativeOrdering
import com.intellij.codeInsight.hints.codeVision.CodeVisionProviderBase
import com.intellij.codeInsight.hints.codeVision.InheritorsCodeVisionProvider
import com.intellij.openapi.application.QueryExecutorBase
import com.intellij.openapi.editor.Editor
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.search.searches.DefinitionsScopedSearch
import com.intellij.psi.util.CachedValuesManager
import com.intellij.psi.util.parentOfType
import java.awt.event.MouseEvent
import java.util.concurrent.atomic.AtomicInteger

@Suppress("UnstableApiUsage")
class GoInheritorsCodeVisionProvider : InheritorsCodeVisionProvider() {
  companion object {
    /**
     * Public constant that getId returns.
     */
    const val ID = "go.inheritors"
  }

  override fun acceptsFile(file: PsiFile): Boolean = file.language == GoLanguage.INSTANCE

  /**
   * A type declaration qualifies only if it is top level and holds exactly one spec that is an
   * interface. A grouped `type ( A interface{}; B interface{} )` gets no hint on the declaration
   * because singleOrNull yields null. Every method spec is accepted.
   */
  override fun acceptsElement(element: PsiElement): Boolean {
    return when (element) {
      is GoTypeDeclaration -> GoPsiUtil.isTopLevelDeclaration(element)
                                && element.typeSpecList.singleOrNull()?.let { GoTypeUtil.isInterface(it) } == true

      is GoTypeSpec -> GoPsiUtil.isTopLevelDeclaration(element.parentOfType<GoTypeDeclaration>(withSelf = false))
                       && GoTypeUtil.isInterface(element)

      is GoMethodSpec -> true
      else -> false
    }
  }

  override fun getVisionInfo(element: PsiElement, file: PsiFile): CodeVisionProviderBase.CodeVisionInfo? {
    // Uses the same mapping as handleClick, so a grouped declaration produces no info.
    val targetElement = toNamedElement(element) ?: return null
    // Type specs use the type inheritors search and method specs use the method search. Any other
    // named element returns null.
    val searchProvider: QueryExecutorBase<out GoNamedElement, DefinitionsScopedSearch.SearchParameters> = when (targetElement) {
      is GoTypeSpec -> GoInheritorsSearch.INHERITORS_SEARCH
      is GoMethodSpec -> GoInheritorsSearch.METHOD_INHERITORS_SEARCH
      else -> return null
    }

    // The count is cached on the target element, so later hint passes reuse it instead of
    // searching again until a dependency changes.
    val implSize = CachedValuesManager.getCachedValue(targetElement) {
      val count = AtomicInteger()
      // The processor always returns true, so the search continues and every result is counted,
      // not just the first.
      searchProvider.processQuery(GoGotoUtil.param(targetElement)) { count.incrementAndGet(); true }

      // The cached count depends on resolve state plus the SDK and library dependencies of the
      // element's module.
      createResolveDependentResult(
        targetElement.project,
        count.get(),
        *GoSdkUtil.getSdkAndLibrariesCacheDependencies(targetElement.project, GoUtil.module(targetElement)).toTypedArray()
      )
    }

    // A count of zero produces no hint at all rather than a zero-implementations label.
    if (implSize <= 0) return null

    // The count goes both into the localized text and into the info itself.
    return CodeVisionProviderBase.CodeVisionInfo(GoBundle.message("go.code.vision.implementations", implSize), implSize)
  }

  /**
   * Goes through getVisionInfo, which reads the cached count after the first computation.
   */
  override fun getHint(element: PsiElement, file: PsiFile): String? = getVisionInfo(element, file)?.text

  /**
   * A type spec opens a popup of implementing type specs, and a method spec opens one of signature
   * owners. Other named elements do nothing because the when has no else branch.
   */
  override fun handleClick(editor: Editor, element: PsiElement, event: MouseEvent?) {
    val targetElement = toNamedElement(element) ?: return
    // The name is read once and captured by the popup title lambdas.
    val targetElementName = targetElement.name

    when (targetElement) {
      is GoTypeSpec ->
        showGotoPopup<GoTypeSpec>(
          project = element.project,
          mouseEvent = event,
          editor = null,
          createPopupTitle = { size: Int -> GoBundle.message("go.navigation.go.to.type.implementation.popup.title", targetElementName, size) },
          findUsagesTitle = GoBundle.message("go.navigation.go.to.implementation.find.usages.title", targetElementName),
          renderer = GoDefaultRenderer.fromContext(targetElement) as GoPopupItemPresentationProvider,
          search = GoInheritorsSearch.INHERITORS_SEARCH,
          searchParam = GoGotoUtil.param(targetElement),
          searchResultsFilter = { true }
        )

      is GoMethodSpec ->
        showGotoPopup<GoNamedSignatureOwner>(
          project = element.project,
          mouseEvent = event,
          editor = null,
          createPopupTitle = { size: Int -> GoBundle.message("go.navigation.go.to.method.implementation.popup.title", targetElementName, size) },
          findUsagesTitle = GoBundle.message("go.navigation.go.to.implementation.find.usages.title", targetElementName),
          renderer = GoMethodRenderer.fromContext(targetElement) as GoPopupItemPresentationProvider,
          search = GoInheritorsSearch.METHOD_INHERITORS_SEARCH,
          searchParam = GoGotoUtil.param(targetElement),
          searchResultsFilter = { true }
        )
    }
  }

  /**
   * A type declaration maps to its only spec, or to null when it has several. Other named elements
   * pass through unchanged.
   */
  private fun toNamedElement(element: PsiElement): GoNamedElement? =
    when (element) {
      is GoTypeDeclaration -> element.typeSpecList.singleOrNull()
      is GoNamedElement -> element
      else -> null
    }

  /**
   * The location is taken from the element, and the hint text is not used.
   */
  override fun logClickToFUS(element: PsiElement, hint: String) {
    val location = GoCodeVisionUsageCollector.getLocation(element)
    GoCodeVisionUsageCollector.IMPLEMENTATION_CLICKED_EVENT_ID.log(element.project, location)
  }

  /**
   * Declares no ordering against other code vision providers.
   */
  override fun getRelativeOrderings(): List<CodeVisionRelativeOrdering> = emptyList()

  override fun getId(): String = ID
}
