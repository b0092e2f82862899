package com.selradex.dfa.symbolicExecution.summaries.id

import com.selradex.dfa.symbolicExecution.common.getGoFileById
import com.selradex.dfa.symbolicExecution.metrics.GoDfaOtlMetrics
import com.selradex.dfa.symbolicExecution.metrics.GoDfaSolverMetricCollector
import com.selradex.inspections.GoInspectionUtil
import com.selradex.psi.GoCallExpr
import com.selradex.psi.GoFile
import com.selradex.psi.GoFunctionOrMethodDeclaration
import com.selradex.psi.impl.GoElementFactory
import com.selradex.psi.impl.GoReferenceBase
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.ResolveState
import com.intellij.psi.util.PsiTreeUtil

/**
 * deferred callable identifier.
 *
 * keeps information to resolve a call without holding PSI objects:
 * the context file is looked up by its id and code is re-parsed when resolving.
 *
 * two variants of identification exist:
 *  * [Deferred]
 *
 *    the enclosing declaration text is re-parsed and the call inside it is resolved.
 *
 *  * [Function]
 *
 *    a call expression is built from the name and optional qualifier and resolved.
 *
 */
sealed class GoDeferredCallableId : GoCallableId {

  /**
   * full resolve based code snippet contained declaration range
   */
  data class Deferred(
    val callRelativeRange: TextRange,
    val enclosingDeclarationRange: TextRange,
    val ctxFileId: Int,

    //used only for toString
    val debugName: String? = null
  ) : GoDeferredCallableId() {

    /**
     * Each resolve is counted and timed, including resolves that end in null.
     */
    override fun resolve(project: Project, metricsCollector: GoDfaSolverMetricCollector): GoFunctionOrMethodDeclaration? = GoDfaOtlMetrics.inspectionSolverStageResolveTime.addMeasuredTime {
      metricsCollector.countMethodResolve()

      val file = getContextFile(project)
      return@addMeasuredTime file?.resolve()
    }

    private fun getContextFile(project: Project): GoFile? = getGoFileById(ctxFileId, project)

    private fun GoFile.resolve(): GoFunctionOrMethodDeclaration? {
      // The enclosing declaration is re-parsed from the last committed text, so the call is found
      // in a fresh copy, not in live PSI.
      val (fileDecl, declRange) = createFunctionOrMethodDeclarationAndRange(
        this.project,
        getText(this, enclosingDeclarationRange),
        this.virtualFile,
        this,
        this
      ) ?: run {
        warnResolveIssue("Cannot create function or method declaration for deferred call")
        return null
      }

      // The call range is kept relative to its declaration, so it is shifted by where the
      // re-parsed declaration starts. For example, a declaration at 40 and a relative range of
      // 5..12 give 45..52.
      val range = TextRange(
        declRange.startOffset + callRelativeRange.startOffset,
        declRange.startOffset + callRelativeRange.endOffset
      )

      val callLikeExpr = PsiTreeUtil.findElementOfClassAtRange(
        fileDecl.containingFile,
        range.startOffset,
        range.endOffset,
        GoCallExpr::class.java
      ) ?: run {
        warnResolveIssue("Cannot find call expression for deferred call")
        return null
      }

      // Marks the copy so that reference resolution can tell this resolve comes from the DFA.
      callLikeExpr.containingFile.putUserData(GoReferenceBase.RESOLVE_FROM_DFA, true)
      val state = createResolveState(callLikeExpr, this)
      val function = GoInspectionUtil.resolveCall(callLikeExpr, state) ?: run {
        warnResolveIssue("Cannot resolve call expression for deferred call")
        return null
      }

      // Targets that are not function or method declarations give null, with no warning.
      return function as? GoFunctionOrMethodDeclaration
    }

    private fun getText(file: GoFile, range: TextRange): String {
      val documentManager = PsiDocumentManager.getInstance(file.project)
      // Reads committed text, so the ranges follow the last commit and not uncommitted edits in
      // the document.
      return documentManager.getLastCommittedText(file.fileDocument).subSequence(range.startOffset, range.endOffset).toString()
    }

    override fun toString(): String = debugName ?: "UNKNOWN"
  }

  /**
   * partial resolve based on function or method qualifiers
   */
  data class Function(
    val name: String,
    val qualifier: String?,
    val cxtFileId: Int,
  ) : GoDeferredCallableId() {

    override fun resolve(project: Project, metricsCollector: GoDfaSolverMetricCollector): GoFunctionOrMethodDeclaration? = GoDfaOtlMetrics.inspectionSolverStageResolveTime.addMeasuredTime {
      metricsCollector.countFunctionResolve()

      val file = getContextFile(project)
      return@addMeasuredTime file?.resolve()
    }

    private fun getContextFile(project: Project): GoFile? = getGoFileById(cxtFileId, project)

    private fun GoFile.resolve(): GoFunctionOrMethodDeclaration? {
      val callLikeExpr = run {
        // Builds "qualifier.name", or just "name" when there is no qualifier.
        val callExprString = if (qualifier != null) "$qualifier.$name" else name
        GoElementFactory.createCallExpression(this.project, callExprString, emptyList())
      }

      // file created by the element factory that holds the call expression
      val factoryFile = callLikeExpr.containingFile as? GoFile ?: run {
        warnResolveIssue("Factory file is null")
        return null
      }

      // substituting original file as the resolve context
      callLikeExpr.containingFile.putUserData(GoReferenceBase.SUBSTITUTION_CONTEXT, this)
      factoryFile.originalFile = this
      factoryFile.putUserData(GoReferenceBase.RESOLVE_FROM_DFA, true)
      val state = createResolveState(callLikeExpr, this)
      val resolveResult = GoInspectionUtil.resolveCall(callLikeExpr, state)

      if (resolveResult == null) {
        warnResolveIssue("Cannot resolve function or method declaration for deferred call")
        return null
      }

      // As with Deferred, a target of another kind gives null without a warning.
      return resolveResult as? GoFunctionOrMethodDeclaration
    }

    override fun toString(): String {
      return if (qualifier != null) "$qualifier.$name" else name
    }
  }
}
