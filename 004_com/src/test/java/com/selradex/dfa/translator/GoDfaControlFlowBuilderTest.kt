/*
 * Builds GoDfaControlFlowBuilder's flow for f in local and global mode and lists the element texts
 * of its expression instructions. The call g(x+1, 2) is where the modes differ: local mode has its
 * argument expressions and operands as nodes, in evaluation order, and global mode has none of
 * them.
 */
package com.selradex.dfa.translator

import com.intellij.openapi.project.ProjectManager
import com.selradex.controlflow.instructions.GoExpressionInstruction
import com.selradex.dfa.GoDfaMode
import com.selradex.psi.impl.GoElementFactory
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/** The flow the data-flow translator starts from: what becomes a node in local and global mode. */
class GoDfaControlFlowBuilderTest {
  private val source = """
    package p

    func g(a, b int) int { return a }

    func f(x int) int {
    	g(x+1, 2)
    	return x
    }
  """.trimIndent()

  private fun expressions(mode: GoDfaMode): List<String> {
    val file = GoElementFactory.createFileFromText(ProjectManager.getInstance().defaultProject, source)
    val flow = GoDfaControlFlowBuilder(mode).getControlFlow(file.getFunctions("f").first())
    // The element is asserted non-null, so every expression instruction in this flow must carry a
    // source element.
    val exprs = flow.instructions.filterIsInstance<GoExpressionInstruction>().map { it.element!!.text }
    return exprs
  }

  @Test
  fun localModeVisitsCallArgumentsAndGlobalModeOnlyTheCall() {
    val local = expressions(GoDfaMode.Local)
    assertTrue("x+1" in local && "2" in local, local.toString())
    // operands come before the expression that uses them
    assertTrue(local.indexOf("x") < local.indexOf("x+1"), local.toString())

    val global = expressions(GoDfaMode.Global)
    // None of the call's arguments, nor their operand x, may appear as a node in global mode.
    assertTrue("x+1" !in global && "2" !in global && "x" !in global, global.toString())
  }
}
