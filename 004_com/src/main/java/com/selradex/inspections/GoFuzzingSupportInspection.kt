/*
 * Warns on each fuzz test function when the SDK is known not to support fuzzing, offering a fix
 * that opens SDK settings. isEnabledOnFile gates the visitor to test files where the SDK check
 * answers a definite NO, so an undetermined answer produces no warning.
 */
package com.selradex.inspections

import com.selradex.execution.testing.GoTestFinder
import com.selradex.inspections.core.GoInspectionBase
import com.selradex.inspections.core.GoProblemsHolder
import com.selradex.psi.GoFile
import com.selradex.psi.GoFunctionDeclaration
import com.selradex.psi.GoVisitor
import com.selradex.quickfix.GoShowSdkConfigurableFix
import com.selradex.sdk.GoSdkUtil
import com.selradex.sdk.GoSdkVersion
import com.intellij.codeInspection.LocalInspectionToolSession
import com.intellij.psi.PsiElementVisitor

class GoFuzzingSupportInspection : GoInspectionBase() {
  override fun buildVisitor(holder: GoProblemsHolder, session: LocalInspectionToolSession): PsiElementVisitor {
    return object : GoVisitor() {
      override fun visitFunctionDeclaration(o: GoFunctionDeclaration) {
        // The super call keeps the base visitor's handling before the fuzzing check.
        super.visitFunctionDeclaration(o)
        if (GoTestFinder.isFuzzingFunction(o)) {
          holder.registerProblem(o, message("go.inspection.problem.fuzzing.is.not.supported"), GoShowSdkConfigurableFix())
        }
      }
    }
  }

  override fun isEnabledOnFile(file: GoFile): Boolean =
    GoTestFinder.isTestFile(file) &&
    GoSdkUtil.featureSupported(file, false, GoSdkVersion::supportsFuzzing) == GoSdkUtil.FeatureSupported.NO &&
    super.isEnabledOnFile(file)
}
