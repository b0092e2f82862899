/*
 * Runs the single-case switch quick fix on a Go file parsed in the default project and compares
 * the whole resulting file text.
 */
package com.intellij.go.linter.quickfix

import com.intellij.openapi.project.ProjectManager
import com.intellij.psi.util.PsiTreeUtil
import com.selradex.psi.GoSwitchStatement
import com.selradex.psi.impl.GoElementFactory
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class GoSingleCaseSwitchFixTest {
  @Test
  fun `a switch with one case of two values becomes an if with an or-chain, keeping the init statement`() {
    val project = ProjectManager.getInstance().defaultProject
    val file = GoElementFactory.createFileFromText(project, "package a\n\nfunc f(g func() int) {\n\tswitch x := g(); x {\n\tcase 1, 2:\n\t\tg()\n\t}\n}\n")
    val switch = PsiTreeUtil.findChildOfType(file, GoSwitchStatement::class.java)!!

    GoSingleCaseSwitchFix(switch).invoke(project, file, null, switch, switch)

    // The expected text keeps the init statement, turns case 1, 2 into x == 1 || x == 2, and
    // leaves the moved body line without indentation.
    assertEquals("package a\n\nfunc f(g func() int) {\n\tif x := g(); x == 1 || x == 2 {\ng()\n}\n}\n", file.text)
  }
}
