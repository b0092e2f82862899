/*
 * Explains a data-flow finding by showing the trace that leads to it. `invoke` finds the function
 * enclosing the flagged element, derives its summary id and translates it to IR, then passes these
 * with a fresh path-tracing summary provider to the subclass's `resolveGlobalPath`. The resulting
 * global path is flattened into IR locations and shown as a panel in the problems view, launched
 * on a service's coroutine scope. Any step that fails logs a warning and returns without showing
 * anything.
 */
package com.selradex.dfa.inspections

import com.selradex.dfa.GoDfaConfig
import com.selradex.dfa.symbolicExecution.metrics.GoDfaSolverMetricCollectorDummy
import com.selradex.dfa.symbolicExecution.summaries.GoFunctionSummaryProvider
import com.selradex.dfa.symbolicExecution.summaries.id.GoCallableId
import com.selradex.dfa.symbolicExecution.summaries.id.toGoFunctionSummaryId
import com.selradex.dfa.symbolicExecution.trace.GoDfaGlobalPath
import com.selradex.dfa.translator.GoFunctionPsiToIrTranslator
import com.selradex.dfa.ui.components.DfaTracePanel
import com.selradex.dfa.ui.descriptors.DfaTrace
import com.selradex.i18n.GoBundle
import com.selradex.psi.GoFile
import com.selradex.psi.GoFunctionOrMethodDeclaration
import com.intellij.codeInsight.intention.LowPriorityAction
import com.intellij.codeInsight.intention.preview.IntentionPreviewInfo
import com.intellij.codeInspection.LocalQuickFixAndIntentionActionOnPsiElement
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.rml.dfa.ide.getLocation
import com.intellij.rml.dfa.ir.IrLocation
import com.intellij.rml.dfa.ir.ast.IrFunctionDecl
import kotlinx.coroutines.launch

abstract class GoDfaExplainQuickFixBase(element: PsiElement) :
  LocalQuickFixAndIntentionActionOnPsiElement(element), LowPriorityAction {
  companion object {
    val LOG = Logger.getInstance(GoDfaExplainQuickFixBase::class.java)
  }

  override fun getFamilyName(): String {
    return GoBundle.message("go.inspection.dfa.explain.nil.dereference")
  }

  override fun getText(): String {
    return GoBundle.message("go.inspection.dfa.explain.nil.dereference")
  }

  /**
   * No preview is offered, because the fix only opens a panel and does not edit the file.
   */
  override fun generatePreview(project: Project, editor: Editor, file: PsiFile): IntentionPreviewInfo {
    return IntentionPreviewInfo.EMPTY
  }

  /**
   * Finds the global path explaining the given dereference.
   *
   * @param provider the function summary provider with path tracing enabled
   * @param file the file in which the dereference is located
   * @param startElement the element where the dereference occurs
   * @param entryFunction the id of the function containing the dereference
   * @param irFunction the IR of the function containing the dereference
   *
   * @return the global path explaining the given dereference, or null if none was found
   */
  abstract fun resolveGlobalPath(
    provider: GoFunctionSummaryProvider,
    file: GoFile,
    startElement: PsiElement,
    entryFunction: GoCallableId,
    irFunction: IrFunctionDecl,
  ): GoDfaGlobalPath?

  override fun invoke(
    project: Project,
    file: PsiFile,
    editor: Editor?,
    startElement: PsiElement,
    endElement: PsiElement,
  ) {
    // Non-Go files are ignored silently, with no warning logged.
    val goFile = file as? GoFile ?: return

    val functionDecl = PsiTreeUtil.getParentOfType(startElement, GoFunctionOrMethodDeclaration::class.java)
    if (functionDecl == null) {
      LOG.warn("Cannot find function declaration")
      return
    }

    val entryFunction = functionDecl.toGoFunctionSummaryId()
    if (entryFunction == null) {
      LOG.warn("Cannot find function ID")
      return
    }

    val irFunction = GoFunctionPsiToIrTranslator(GoDfaConfig.global).translateAndPerformTransformStages(functionDecl)
    if (irFunction == null) {
      LOG.warn("Cannot translate PSI into IR")
      return
    }

    // A new provider is built on every invocation so that the summaries it computes record the
    // paths `resolveGlobalPath` needs.
    val provider = GoFunctionSummaryProvider.createProviderWithPathTracing(project)
    val globalPath = this.resolveGlobalPath(provider, goFile, startElement, entryFunction, irFunction)
    if (globalPath == null) {
      LOG.warn("Global path is null")
      return
    }

    // The problem id is the file name plus the start element's line and column, for example
    // `main.go:12:5`.
    val problemId = buildString {
      append(goFile.name)
      append(":")
      val loc = startElement.getLocation()
      append(loc.line)
      append(":")
      append(loc.col)
    }
    // A null result means some step could not be mapped, so no partial trace is shown.
    val locations = toLocations(globalPath, project) ?: return
    val trace = DfaTrace(project, locations)
    val panel = DfaTracePanel(project, listOf(trace))
    // The panel is shown asynchronously, so `invoke` returns before it appears.
    project.maybeNilInspectionService().scope.launch {
      GoDfaProblemsView.showPanel(project, problemId, panel)
    }
  }

  /**
   * Concatenates the main ranges of each step's local path, in global-path order and then
   * local-path order. It returns null if any step's function cannot be resolved or its local path
   * is missing or empty.
   */
  private fun toLocations(globalPath: GoDfaGlobalPath, project: Project): List<IrLocation>? {
    return buildList {
      for (step in globalPath.path) {
        // A dummy metric collector is passed because resolution here is not part of a measured
        // solver run.
        val decl = step.functionId.resolve(project, GoDfaSolverMetricCollectorDummy())
        if (decl == null) {
          LOG.warn("Could not resolve function declaration")
          // This `return` leaves `toLocations` itself, discarding any locations already added to
          // the list.
          return null
        }

        val localPath = step.localPath
        if (localPath == null || localPath.path.isEmpty()) {
          LOG.warn("Local path is empty")
          return null
        }

        val file = decl.containingFile as GoFile
        // A step whose file has no document is skipped rather than failing the whole trace.
        val document = PsiDocumentManager.getInstance(file.project).getDocument(file) ?: continue
        for (pathStep in localPath.path) {
          add(pathStep.mainRange.toLocation(file, document))
        }
      }
    }
  }
}
