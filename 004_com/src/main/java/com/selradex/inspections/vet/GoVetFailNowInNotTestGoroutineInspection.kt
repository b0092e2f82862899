/*
 * Flags calls such as FailNow, Fatal and the Skip family that are made inside a go statement in a
 * test file whose enclosing function takes a testing.T or testing.B parameter. For each go
 * statement, the visitor walks the started expression and collects calls that match
 * FAIL_NOW_FUNCTIONS_MAP. It registers a problem on each one, offering GoReplaceAndReturnFix only
 * when the map gives a non-empty name and the call stands alone as a statement.
 */
package com.selradex.inspections.vet

import com.selradex.execution.testing.GoTestFinder
import com.selradex.inspections.core.GoCallableDescriptorMap
import com.selradex.inspections.core.GoInspectionBase
import com.selradex.inspections.core.GoMethodDescriptor
import com.selradex.inspections.core.GoProblemsHolder
import com.selradex.psi.GoCallExpr
import com.selradex.psi.GoFunctionDeclaration
import com.selradex.psi.GoGoStatement
import com.selradex.psi.GoLeftHandExprList
import com.selradex.psi.GoParamDefinition
import com.selradex.psi.GoPsiTreeUtil
import com.selradex.psi.GoStatement
import com.selradex.psi.GoVisitor
import com.selradex.util.GoStdlibUtil
import com.intellij.codeInspection.LocalInspectionToolSession
import com.intellij.psi.PsiElementVisitor
import com.intellij.psi.util.PsiTreeUtil

/**
 * FailNow, Fatal, Skip and similar should only be called from the goroutine running the test function
 */
class GoVetFailNowInNotTestGoroutineInspection : GoInspectionBase() {
  override fun buildVisitor(holder: GoProblemsHolder, session: LocalInspectionToolSession): PsiElementVisitor {
    return object : GoVisitor() {
      override fun visitGoStatement(goStatement: GoGoStatement) {
        super.visitGoStatement(goStatement)
        val call = goStatement.expression ?: return
        if (!GoTestFinder.isTestFile(call.containingFile)) return
        val testingT = PsiTreeUtil.getParentOfType(call, GoFunctionDeclaration::class.java)?.signature?.parameters?.definitionList?.any(::isTestingTOrTestingB) == true

        if (testingT) {
          // Nested go statements are left out of this walk, so calls under them are not gathered
          // from this outer statement.
          for ((call, common) in GoPsiTreeUtil
            .goTraverser()
            .withRoot(call)
            .forceIgnore { it is GoGoStatement }
            .traverse()
            .filter(GoCallExpr::class.java)
            .mapNotNull { c ->
              FAIL_NOW_FUNCTIONS_MAP.find(c, true)?.let { c to it }
            }
          ) {
            val newName = FAIL_NOW_FUNCTIONS_MAP.get(common) as String
            // The fix adds a return after the call's statement, so the call must form a whole
            // statement; Fatal maps to Error and gets the fix, while Skip maps to an empty name
            // and gets none.
            holder.registerProblem(
              call,
              message("go.inspection.fail.now.called.from.non.test.goroutine"),
              *if (
                newName.isNotEmpty() &&
                (call.parent as? GoLeftHandExprList)?.parent is GoStatement
              ) arrayOf(GoReplaceAndReturnFix(newName)) else emptyArray()
            )
          }
        }
      }
    }
  }
}

/**
 * Maps each stopping method to the method the fix renames it to; an empty name means no fix is
 * offered.
 */
private val FAIL_NOW_FUNCTIONS_MAP = GoCallableDescriptorMap(mapOf(
  GoMethodDescriptor.of("(*testing.common).FailNow") to "Fail",
  GoMethodDescriptor.of("(*testing.common).Fatal") to "Error",
  GoMethodDescriptor.of("(*testing.common).Fatalf") to "Errorf",
  GoMethodDescriptor.of("(*testing.common).Skip") to "",
  GoMethodDescriptor.of("(*testing.common).Skipf") to "",
  GoMethodDescriptor.of("(*testing.common).SkipNow") to ""
))

/**
 * A parameter whose type cannot be resolved counts as neither testing.T nor testing.B.
 */
private fun isTestingTOrTestingB(param: GoParamDefinition): Boolean {
  val goType = param.getGoType(null) ?: return false
  return GoStdlibUtil.isTestingT(goType, param) || GoStdlibUtil.isTestingB(goType, param)
}
