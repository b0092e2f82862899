/*
 * Translates f with the local config and passes its IR to GoIrTranslatorExtension.translateGlobal
 * through a context that records each tuple added. f copies the package variable g into the local
 * l and dereferences l, so the one expected tuple puts g under unsafeVariable and none mentions l.
 */
package com.selradex.dfa.translator

import com.intellij.openapi.project.ProjectManager
import com.intellij.rml.dfa.analyzes.input.InputRelations
import com.intellij.rml.dfa.ir.ast.IrObjectID
import com.intellij.rml.dfa.ir.ast.IrStatement
import com.intellij.rml.dfa.translator.IrTranslationContext
import com.selradex.dfa.GoDfaConfig
import com.selradex.psi.impl.GoElementFactory
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

/** A global variable a function reads is fed to the analysis as an unsafe input; a local one is not. */
class GoIrTranslatorExtensionTest {
  @Test
  fun globalsReadByAFunctionBecomeUnsafeVariables() {
    val project = ProjectManager.getInstance().defaultProject
    val file = GoElementFactory.createFileFromText(project, "package p\n\nvar g *int\n\nfunc f() int {\n\tl := g\n\treturn *l\n}\n")
    val decl = GoFunctionPsiToIrTranslator(GoDfaConfig.local).translate(file.getFunctions("f").first()) ?: error("no IR")

    val tuples = mutableListOf<Pair<Any, List<Any?>>>()
    GoIrTranslatorExtension().translateGlobal(decl, object : IrTranslationContext {
      override fun addTuple(relation: Any, vararg values: Any?) { tuples += relation to values.toList() }
      // objectID throws, so the test also fails if translateGlobal asks for any statement's object
      // id.
      override fun objectID(statement: IrStatement): IrObjectID = error("not asked")
    })

    // Values are compared through toString, so the recorded variable only has to print as g.
    assertEquals(listOf(InputRelations.unsafeVariable to listOf("g")), tuples.map { (r, v) -> r to v.map { it.toString() } })
  }
}
