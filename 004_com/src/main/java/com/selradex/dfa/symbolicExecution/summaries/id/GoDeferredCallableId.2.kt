package com.selradex.dfa.symbolicExecution.summaries.id

import com.selradex.dfa.symbolicExecution.common.getId
import com.selradex.dfa.symbolicExecution.metrics.GoDfaOtlMetrics
import com.selradex.psi.GoCallExpr
import com.selradex.psi.GoFile
import com.selradex.psi.GoFunctionOrMethodDeclaration
import com.selradex.psi.GoImportSpec
import com.selradex.psi.GoReferenceExpression
import com.selradex.psi.GoTypeOwner
import com.selradex.psi.impl.GoElementFactory
import com.selradex.psi.impl.GoPsiImplUtil
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.TextRange
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.pom.PomTargetPsiElement
import com.intellij.psi.PsiElement
import com.intellij.psi.ResolveState
import com.intellij.psi.util.PsiTreeUtil
import org.jetbrains.annotations.NonNls

/**
 * Every resolve problem is both logged and counted in the metrics.
 */
internal fun warnResolveIssue(msg: String) {
  LOG.warn("RESOLVE_ISSUE: $msg")
  GoDfaOtlMetrics.resolveIssueCount.incrementAndGet()
}

/**
 * The file argument is not used; the state depends only on the call.
 */
internal fun createResolveState(call: GoCallExpr, file: GoFile): ResolveState {
  val state = GoPsiImplUtil.createContextOnElement(call)
  return state
}

internal fun GoCallExpr.getCallableId(): GoDeferredCallableId? {
  val state = GoPsiImplUtil.createContextOnElement(this)
  // Without a file id no callable id can be built, so the call is left unidentified.
  val fileId = this.containingFile.getId() ?: return null
  val callableExpr = this.expression
  // Calls through non-reference expressions, such as function literals or indexed values, are
  // identified by their position inside the enclosing declaration instead.
  if (callableExpr !is GoReferenceExpression)
    return getDeferredCallableId(this)
  val identifier = callableExpr.identifier.text
  val qualifier = callableExpr.qualifier

  if (qualifier == null) {
    // function from current package
    return GoDeferredCallableId.Function(identifier, null, fileId)
  }

  if (qualifier is GoReferenceExpression) {
    // Resolution uses a context built on this call, so import aliases and locals are seen from the
    // call site.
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

  return getDeferredCallableId(this)
}

internal fun createFunctionOrMethodDeclarationAndRange(
  project: Project,
  @NonNls text: String,
  originalVirtualFile: VirtualFile,
  originalFile: GoFile,
  context: PsiElement
): Pair<GoFunctionOrMethodDeclaration, TextRange>? {
  val packagePrefix = "package a; "
  val file = GoElementFactory.createFileFromText(project, "elementFactory.go", packagePrefix + text, false, context, originalVirtualFile)
  file.originalFile = originalFile
  // The range covers only the caller's text, skipping the "package a; " prefix; e.g. with prefix
  // length 11 and text length 20 it is 11..31.
  val declRange = TextRange(packagePrefix.length, packagePrefix.length + text.length)
  val decl = PsiTreeUtil.findChildOfType(file, GoFunctionOrMethodDeclaration::class.java) ?: return null
  return Pair(decl, declRange)
}

private fun getDeferredCallableId(callExpr: GoCallExpr): GoDeferredCallableId? {
  val enclosingDeclaration = PsiTreeUtil.getParentOfType(callExpr, GoFunctionOrMethodDeclaration::class.java)

  // Top-level calls, for example in package-level var initializers, have no enclosing declaration
  // and get no id.
  if (enclosingDeclaration == null) {
    LOG.warn("Cannot find enclosing declaration for call expression")
    return null
  }

  val fileId = callExpr.containingFile.getId() ?: return null
  val enclosingDeclarationRange = enclosingDeclaration.textRange
  // Offsets are relative to the enclosing declaration's start, so a call at 150..160 inside a
  // declaration starting at 100 gets 50..60.
  val callRange = TextRange(callExpr.textRange.startOffset - enclosingDeclarationRange.startOffset,
                            callExpr.textRange.endOffset - enclosingDeclarationRange.startOffset)
  return GoDeferredCallableId.Deferred(callRange, enclosingDeclarationRange, fileId, callExpr.expression.text)
}
