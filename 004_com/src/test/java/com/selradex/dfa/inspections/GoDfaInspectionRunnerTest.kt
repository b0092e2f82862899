package com.selradex.dfa.inspections

import com.intellij.idea.commands.InspectCommand
import com.intellij.openapi.project.ProjectManager
import com.selradex.dfa.analysis.GoVarInvalidatedAnalysis
import com.selradex.psi.impl.GoElementFactory
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/**
 * The registered runner translates each function and hands it, with the error-variable analysis, to the engine's
 * session. The engine that solves the rule programs is not in this build, so the session gives no result and the
 * runner reports nothing; the analysis it hands over is the program its rules write.
 */
class GoDfaInspectionRunnerTest {
  @Test
  fun theRunnerHandsTheRulesToTheSessionAndReportsWhatItGives() {
    val analysis = GoDfaInspectionRunner.analysisDescription.relationDeriver.single() as GoVarInvalidatedAnalysis
    assertEquals(listOf("ErrorVarMayBeNotNil"), analysis.output.map { it.name })
    assertEquals(listOf("assign", "assign", "incrementalize", "assign"), analysis.program.statements.map { it.kind })
    assertTrue(analysis.input.any { it.name == "VarAssociatedWithErr" })

    val project = ProjectManager.getInstance().defaultProject
    val file = GoElementFactory.createFileFromText(project, "package p\n\nfunc f(ok bool) int {\n\tif ok || !ok {\n\t\treturn 1\n\t}\n\treturn 0\n}\n")
    assertTrue(InspectCommand.inspections(file).any { it is GoDfaInspectionRunner })
    assertEquals(emptyList<String>(), InspectCommand.inspect(file).filter { it.inspection() == "GoDfaInspectionRunner" }.map { it.message() })
  }
}
