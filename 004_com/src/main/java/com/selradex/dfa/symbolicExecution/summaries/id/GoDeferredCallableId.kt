/*
 * Stores enough to find a call's target later without keeping PSI: a file id plus either text
 * ranges or a name and optional qualifier. Resolving looks up the file by its id, rebuilds a small
 * PSI tree from text through GoElementFactory, sets RESOLVE_FROM_DFA on it, and asks
 * GoInspectionUtil to resolve the call. getCallableId picks the variant: bare names and
 * package-qualified names become Function, and other callees, such as methods on typed values,
 * become Deferred. Failed steps are logged and counted through warnResolveIssue, and each resolve
 * is timed and counted in the metrics.
 */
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
import com.intellij.psi.util.fileDocument
import com.selradex.dfa.symbolicExecution.common.id
import com.selradex.psi.GoImportSpec
import com.selradex.psi.GoReferenceExpression
import com.selradex.psi.GoTypeOwner
import com.selradex.psi.impl.GoPsiImplUtil
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.pom.PomTargetPsiElement
import com.intellij.psi.PsiElement
import org.jetbrains.annotations.NonNls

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
     * Counts the lookup on the caller's collector and times all of it; if the id gives no file,
     * the result is null.
     */
    override fun resolve(project: Project, metricsCollector: GoDfaSolverMetricCollector): GoFunctionOrMethodDeclaration? = GoDfaOtlMetrics.inspectionSolverStageResolveTime.addMeasuredTime {
      metricsCollector.countMethodResolve()

      val file = getContextFile(project)
      return@addMeasuredTime file?.resolve()
    }

    private fun getContextFile(project: Project): GoFile? = getGoFileById(ctxFileId, project)

    private fun GoFile.resolve(): GoFunctionOrMethodDeclaration? {
      // Re-parses only the enclosing declaration's text, taken from the last committed document,
      // so the call is found in a fresh copy rather than in the live file.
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

      // Shifts the stored call range, which is relative to the declaration, by where the
      // declaration starts in the copy; with the 11-character package prefix, a call at 5..12
      // becomes 16..23.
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

      // The flag is set on the copy before resolving, so it is present while GoInspectionUtil
      // resolves references in that file.
      callLikeExpr.containingFile.putUserData(GoReferenceBase.RESOLVE_FROM_DFA, true)
      val state = createResolveState(callLikeExpr, this)
      val function = GoInspectionUtil.resolveCall(callLikeExpr, state) ?: run {
        warnResolveIssue("Cannot resolve call expression for deferred call")
        return null
      }

      // A target that resolves but is not a function or method declaration gives null without a
      // warning.
      return function as? GoFunctionOrMethodDeclaration
    }

    /**
     * Reads the last committed document text, so uncommitted edits are not seen; the range must
     * lie within that text, or subSequence throws.
     */
    private fun getText(file: GoFile, range: TextRange): String {
      val documentManager = PsiDocumentManager.getInstance(file.project)
      return documentManager.getLastCommittedText(file.fileDocument).subSequence(range.startOffset, range.endOffset).toString()
    }

    /**
     * Only debugName is printed; the ranges and the file id are left out.
     */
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

    /**
     * Same flow as Deferred.resolve, but counted as a function resolve instead of a method
     * resolve.
     */
    override fun resolve(project: Project, metricsCollector: GoDfaSolverMetricCollector): GoFunctionOrMethodDeclaration? = GoDfaOtlMetrics.inspectionSolverStageResolveTime.addMeasuredTime {
      metricsCollector.countFunctionResolve()

      val file = getContextFile(project)
      return@addMeasuredTime file?.resolve()
    }

    private fun getContextFile(project: Project): GoFile? = getGoFileById(cxtFileId, project)

    private fun GoFile.resolve(): GoFunctionOrMethodDeclaration? {
      val callLikeExpr = run {
        // Builds "qualifier.name", or just "name" when there is no qualifier (the id's name, not the file's).
        val callExprString = if (qualifier != null) "$qualifier.${this@Function.name}" else this@Function.name
        // The call is built with no arguments, so only the callee text takes part in resolving.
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

      return resolveResult as? GoFunctionOrMethodDeclaration
    }

    /**
     * Prints the same qualifier.name text that resolve parses into a call.
     */
    override fun toString(): String {
      return if (qualifier != null) "$qualifier.$name" else name
    }
  }
}

/**
 * Both resolve methods report their failed steps here, so the log line and the shared counter stay
 * in step.
 */
internal fun warnResolveIssue(msg: String) {
  LOG.warn("RESOLVE_ISSUE: $msg")
  GoDfaOtlMetrics.resolveIssueCount.incrementAndGet()
}

/**
 * The state is built only from the call element's context through GoPsiImplUtil.
 */
internal fun createResolveState(call: GoCallExpr, file: GoFile): ResolveState {
  val state = GoPsiImplUtil.createContextOnElement(call)
  return state
}

/**
 * Picks the id variant from the callee's shape; gives null when the file has no id or when the
 * qualifier resolves to a kind that is not handled.
 */
internal fun GoCallExpr.getCallableId(): GoDeferredCallableId? {
  val state = GoPsiImplUtil.createContextOnElement(this)
  // Without a file id the file cannot be found again later, so no id is made.
  val fileId = this.containingFile.id ?: return null
  val callableExpr = this.expression
  // Callee expressions that are not references are stored by range.
  if (callableExpr !is GoReferenceExpression)
    return getDeferredCallableId(this)
  val identifier = callableExpr.identifier.text
  val qualifier = callableExpr.qualifier

  if (qualifier == null) {
    // function from current package
    return GoDeferredCallableId.Function(identifier, null, fileId)
  }

  if (qualifier is GoReferenceExpression) {
    // The qualifier is resolved with a state built on the call: a package name is kept as Function
    // with the qualifier text, while a typed value needs the Deferred form because the method
    // depends on that value's type.
    when (qualifier.resolve(state)) {
      // call from other package
      is PomTargetPsiElement,
      is GoImportSpec -> return GoDeferredCallableId.Function(identifier, qualifier.text, fileId)
      // variable with type, resolve type declaration and call method on this type
      is GoTypeOwner -> return getDeferredCallableId(this)
      else -> {
        LOG.warn("Unexpected qualifier of function call")
        return null
      }
    }
  }

  // Qualifiers that are not references, such as the call result in f().g(), are also stored by
  // range.
  return getDeferredCallableId(this)
}

/**
 * Parses the declaration text into a throwaway file behind a fixed package clause, links it to the
 * original file, and returns the first function or method declaration together with the text's
 * range in that file.
 */
internal fun createFunctionOrMethodDeclarationAndRange(
  project: Project,
  @NonNls text: String,
  originalVirtualFile: VirtualFile,
  originalFile: GoFile,
  context: PsiElement
): Pair<GoFunctionOrMethodDeclaration, TextRange>? {
  // Go source needs a package clause to parse as a file; the clause's length is the offset added
  // to every range in the copy.
  val packagePrefix = "package a; "
  val file = GoElementFactory.createFileFromText(project, packagePrefix + text)
  file.originalFile = originalFile
  val declRange = TextRange(packagePrefix.length, packagePrefix.length + text.length)
  // Null when the text holds no function or method declaration, for example when the stored range
  // no longer covers one in the current text.
  val decl = PsiTreeUtil.findChildOfType(file, GoFunctionOrMethodDeclaration::class.java) ?: return null
  return Pair(decl, declRange)
}

/**
 * Stores the call's range relative to its enclosing declaration along with the declaration's
 * absolute range; a declaration at 100..200 with a call at 130..140 stores 30..40.
 */
private fun getDeferredCallableId(callExpr: GoCallExpr): GoDeferredCallableId? {
  val enclosingDeclaration = PsiTreeUtil.getParentOfType(callExpr, GoFunctionOrMethodDeclaration::class.java)

  // Calls outside any function or method, such as in package-level variable initializers, cannot
  // be stored this way.
  if (enclosingDeclaration == null) {
    LOG.warn("Cannot find enclosing declaration for call expression")
    return null
  }

  val fileId = callExpr.containingFile.id ?: return null
  val enclosingDeclarationRange = enclosingDeclaration.textRange
  val callRange = TextRange(callExpr.textRange.startOffset - enclosingDeclarationRange.startOffset,
                            callExpr.textRange.endOffset - enclosingDeclarationRange.startOffset)
  // The callee text is kept only as debugName for toString.
  return GoDeferredCallableId.Deferred(callRange, enclosingDeclarationRange, fileId, callExpr.expression.text)
}
