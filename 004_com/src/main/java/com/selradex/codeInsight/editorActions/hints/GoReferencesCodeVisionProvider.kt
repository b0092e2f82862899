/*
 * Supplies the usage-count code vision hint for top-level Go declarations. acceptsElement decides
 * which declarations get a hint, and toNamedElement reduces a declaration with exactly one spec or
 * definition to the single named element to count. getVisionInfo then counts references to that
 * element, plus its super methods when the registry flag is on, summing the per-target counts
 * concurrently into a shared AtomicInteger. getHint and handleClick reuse the same conversion, so
 * the hint text and the click both refer to the same name, and clicks are logged with the
 * element's location.
 */
package com.selradex.codeInsight.editorActions.hints

import com.selradex.GoLanguage
import com.selradex.execution.testing.GoTestFinder
import com.selradex.go.GoGotoUtil
import com.selradex.go.GoSuperMethodSearch
import com.selradex.i18n.GoBundle
import com.selradex.inspections.GoInspectionUtil
import com.selradex.psi.GoFunctionOrMethodDeclaration
import com.selradex.psi.GoMethodDeclaration
import com.selradex.psi.GoNamedElement
import com.selradex.psi.GoTypeDeclaration
import com.selradex.psi.GoTypeSpec
import com.selradex.psi.GoVarOrConstDeclaration
import com.selradex.psi.GoVarOrConstDefinition
import com.selradex.psi.GoVarOrConstSpec
import com.selradex.psi.impl.GoPsiUtil
import com.selradex.statistics.GoCodeVisionUsageCollector
import com.intellij.codeInsight.codeVision.CodeVisionRelativeOrdering
import com.intellij.codeInsight.hints.codeVision.CodeVisionProviderBase
import com.intellij.codeInsight.hints.codeVision.ReferencesCodeVisionProvider
import com.intellij.concurrency.JobLauncher
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.progress.EmptyProgressIndicator
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.progress.ProgressIndicatorProvider
import com.intellij.openapi.util.registry.Registry
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.search.searches.ReferencesSearch
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.util.CommonProcessors

import java.awt.event.MouseEvent
import java.util.concurrent.atomic.AtomicInteger

class GoReferencesCodeVisionProvider : ReferencesCodeVisionProvider() {
  companion object {
    const val ID = "go.references"

    /**
     * Adds the number of references found within the element's use scope to the shared total, then
     * returns true so the concurrent job goes on to process the remaining targets.
     */
    private fun countUsages(total: AtomicInteger, e: PsiElement): Boolean {
      val count = ReferencesSearch.search(e, e.useScope).asIterable().count()
      total.updateAndGet { it + count }
      return true
    }
  }

  override fun acceptsFile(file: PsiFile): Boolean = file.language == GoLanguage.INSTANCE

  /**
   * Var/const declarations must hold one spec with one definition, and type declarations one spec,
   * so toNamedElement can map them to one name. Main and init functions are excluded, as are test
   * functions in test files.
   */
  override fun acceptsElement(element: PsiElement): Boolean = when (element) {
    is GoVarOrConstDeclaration<*> -> GoPsiUtil.isTopLevelDeclaration(element) && element.specList.singleOrNull()?.definitionList?.size == 1
    is GoVarOrConstSpec<*> -> GoPsiUtil.isTopLevelDeclaration(PsiTreeUtil.getParentOfType(element, GoVarOrConstDeclaration::class.java, true))
                           && element.definitionList.size == 1
    is GoTypeDeclaration -> GoPsiUtil.isTopLevelDeclaration(element) && element.typeSpecList.size == 1
    is GoTypeSpec -> GoPsiUtil.isTopLevelDeclaration(PsiTreeUtil.getParentOfType(element, GoTypeDeclaration::class.java, true))
    is GoFunctionOrMethodDeclaration -> GoPsiUtil.isTopLevelDeclaration(element)
                               && !GoPsiUtil.isMainOrInitFunction(element)
                                        && !(GoTestFinder.isTestFile(element.containingFile) && GoTestFinder.isTestFunction(element))
    else -> false
  }

  /**
   * For example, a method with two super methods found gives three targets; counts of 2, 0 and 5
   * sum to 7, which is used both in the message and as the count.
   */
  override fun getVisionInfo(element: PsiElement, file: PsiFile): CodeVisionProviderBase.CodeVisionInfo? {
    val target = toNamedElement(element) ?: return null
    val targets = mutableListOf(target)
    if (target is GoMethodDeclaration && Registry.`is`("go.find.usages.always.use.top.hierarchy.methods")) {
      val processor = CommonProcessors.CollectProcessor<PsiElement>()
      GoSuperMethodSearch.GO_SUPER_METHOD_SEARCH.processQuery(GoGotoUtil.param(target), processor)
      targets.addAll(processor.results as Collection<GoNamedElement>)
    }
    // For a public target, the hint is dropped entirely when any target is too costly to search.
    if (target.isPublic && targets.any { !GoInspectionUtil.isCheapEnoughToSearch(it) }) {
      return null
    }
    val total = AtomicInteger()
    // Falls back to an empty indicator when no global one exists, so the concurrent launch still
    // has an indicator to run under.
    val progress = ProgressIndicatorProvider.getGlobalProgressIndicator() ?: EmptyProgressIndicator()
    JobLauncher.getInstance().invokeConcurrentlyUnderProgress(targets, progress) {
      countUsages(total, it)
    }
    val count = total.get()
    val text = GoBundle.message("go.code.vision.usages", count)
    return CodeVisionProviderBase.CodeVisionInfo(text, count)
  }

  override fun getHint(element: PsiElement, file: PsiFile): String? {
    return getVisionInfo(element, file)?.text
  }

  override fun handleClick(editor: Editor, element: PsiElement, event: MouseEvent?) {
    // Converts to the named element so the inherited click handling works on the name rather than
    // on the wrapping declaration.
    val element = toNamedElement(element)
    super.handleClick(editor, element!!, event)
  }

  /**
   * For example, `var a, b = 1, 2` has two definitions, so singleOrNull yields null and no named
   * element is returned.
   */
  private fun toNamedElement(element: PsiElement): GoNamedElement? {
    return when (element) {
      is GoVarOrConstDeclaration<*> -> element.specList.singleOrNull()?.definitionList?.singleOrNull()
      is GoVarOrConstSpec<*> -> element.definitionList.singleOrNull()
      is GoTypeDeclaration -> element.typeSpecList.singleOrNull()
      is GoNamedElement -> element
      else -> null
    }
  }

  /**
   * Logs the click with the element's location; the hint text is not used.
   */
  override fun logClickToFUS(element: PsiElement, hint: String) {
    val location = GoCodeVisionUsageCollector.getLocation(element)
    GoCodeVisionUsageCollector.USAGES_CLICKED_EVENT_ID.log(element.project, location)
  }

  /**
   * Asks for this hint to be placed before the one with id "go.inheritors".
   */
  override fun getRelativeOrderings(): List<CodeVisionRelativeOrdering> = listOf(CodeVisionRelativeOrdering.CodeVisionRelativeOrderingBefore("go.inheritors"))

  override fun getId(): String = ID
}
