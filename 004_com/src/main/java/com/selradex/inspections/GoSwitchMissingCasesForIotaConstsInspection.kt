/*
 * Reports an expression switch that has no default clause and leaves some iota-enum constants
 * without a case. It offers one fix that adds a default clause and one that adds the missing
 * cases.
 */
package com.selradex.inspections

import com.selradex.inspections.core.GoInspectionBase
import com.selradex.inspections.core.GoProblemsHolder
import com.selradex.psi.GoExprSwitchStatement
import com.selradex.psi.GoFile
import com.selradex.psi.GoVisitor
import com.intellij.codeInspection.LocalInspectionToolSession

class GoSwitchMissingCasesForIotaConstsInspection : GoInspectionBase() {
  override fun buildVisitor(holder: GoProblemsHolder, session: LocalInspectionToolSession) = object : GoVisitor() {
    override fun visitExprSwitchStatement(o: GoExprSwitchStatement) {
      val missingConsts = findMissingConsts(session.file as GoFile, o.exprCaseClauseList)
      if (missingConsts.isEmpty()) return

      val switchStart = o.switchStart
      // The problem is anchored on the switch keyword, and the add-cases fix is given the number
      // of missing constants.
      holder.registerProblem(switchStart.switch,
                             message("go.inspection.switch.missing.iota.const.cases"),
                             GoAddDefaultCaseQuickFix(o),
                             GoAddMissingSwitchIotaEnumCasesQuickFix(o, missingConsts.size))
    }
  }
}
