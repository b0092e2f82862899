/*
 * Reports calls to `runtime.SetFinalizer`, but only in files whose SDK is reported as supporting
 * `runtime.AddCleanup`. For each call expression, the visitor strips parentheses from the callee,
 * matches the identifier name, then resolves the package qualifier's import path and compares it
 * with `runtime`.
 */
package com.selradex.inspections

import com.selradex.inspections.core.GoInspectionBase
import com.selradex.inspections.core.GoProblemsHolder
import com.selradex.psi.GoCallExpr
import com.selradex.psi.GoFile
import com.selradex.psi.GoReferenceExpression
import com.selradex.psi.GoVisitor
import com.selradex.psi.impl.GoPsiUtil
import com.selradex.sdk.GoSdkUtil
import com.selradex.sdk.GoSdkVersion
import com.intellij.codeInspection.LocalInspectionToolSession
import com.intellij.psi.PsiElementVisitor

class GoDetectSetFinalizerUsagesInspection : GoInspectionBase() {
  /**
   * Only a `YES` answer enables the inspection; any other `FeatureSupported` value turns it off
   * for the file.
   */
  override fun isEnabledOnFile(file: GoFile): Boolean = super.isEnabledOnFile(file) &&
    GoSdkUtil.featureSupported(file, true, GoSdkVersion::hasRuntimeAddCleanup) == GoSdkUtil.FeatureSupported.YES

  override fun buildVisitor(holder: GoProblemsHolder, session: LocalInspectionToolSession): PsiElementVisitor {
    return object : GoVisitor() {
      override fun visitCallExpr(o: GoCallExpr) {
        // Parentheses are stripped so that `(runtime.SetFinalizer)(x, f)` still matches. Callees
        // that are not reference expressions are skipped.
        val referenceExpression = o.expression.unwrapParentheses() as? GoReferenceExpression ?: return
        // The name check is cheap, so it runs before the package qualifier is resolved.
        if (referenceExpression.identifier.text != SetFinalizerFuncName) return

        // When no package qualifier or import path is found, the call is not reported.
        val stdLibImportPath = GoPsiUtil.getPackageQualifier(referenceExpression)?.getImportPath(true) ?: return
        // The import path is compared, not the qualifier text, so an aliased import of `runtime`
        // still matches.
        if (RuntimePackageImportPath == stdLibImportPath) {
          holder.registerProblem(o, message("go.inspection.detect.set.finalizer.usages.message"))
        }
      }
    }
  }
}

private const val RuntimePackageImportPath = "runtime"
private const val SetFinalizerFuncName = "SetFinalizer"
