/*
 * Checks the nil and resource-leak analyses on small Go files parsed into the default project, in
 * two ways. nilDereferences calls the translator, inferDereferences and the summary solver by hand
 * and returns the texts of operands that may be nil, while the inspection tests go through
 * InspectCommand and compare "line: message" strings. The interface test reads a parameter's
 * nilability straight from inferFunctionSummary.
 */
package com.selradex.dfa.symbolicExecution.interpreter

import com.intellij.idea.commands.InspectCommand
import com.intellij.openapi.project.ProjectManager
import com.selradex.dfa.GoDfaConfig
import com.selradex.dfa.symbolicExecution.common.GoParameterNilability
import com.selradex.dfa.symbolicExecution.solver.GoSummarySolver
import com.selradex.dfa.symbolicExecution.solver.GoValueDomain
import com.selradex.dfa.symbolicExecution.summaries.GoConstantValue
import com.selradex.dfa.symbolicExecution.summaries.GoFunctionSummaryProvider
import com.selradex.dfa.symbolicExecution.summaries.GoNilnessValue
import com.selradex.dfa.symbolicExecution.summaries.id.toGoFunctionSummaryId
import com.selradex.dfa.translator.GoFunctionPsiToIrTranslator
import com.selradex.dfa.translator.getOriginalElement
import com.selradex.psi.GoTypeOwner
import com.selradex.psi.impl.GoElementFactory
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

/**
 * The global nil analysis on one function, as the nil inspection runs it: the translator makes the
 * function's IR, the symbolic interpreter finds the dereferences and the summary solver says which
 * of them may see nil.
 */
class GoDfaNilDereferenceTest {
  private val project = ProjectManager.getInstance().defaultProject

  /** The texts of the dereferenced operands that may be nil. */
  private fun nilDereferences(body: String): List<String> {
    // The body follows a fixed prelude declaring struct T with field f and a function use, and
    // must itself declare the function f looked up next.
    val file = GoElementFactory.createFileFromText(project, "package p\n\ntype T struct{ f int }\n\nfunc use(t *T) int { return 0 }\n\n$body\n")
    val decl = file.getFunctions("f").first()
    val config = GoDfaConfig.global
    // A null from translateAndPerformTransformStages means no IR could be made, which fails the
    // test with "no IR".
    val ir = GoFunctionPsiToIrTranslator(config).translateAndPerformTransformStages(decl) ?: error("no IR")
    val solver = GoSummarySolver(GoFunctionSummaryProvider.createProvider(project, file), project, config.returnNilabilitySolverConfig)
    // Each dereference is a value, a variable id and a location; it is dropped unless the variable
    // maps back to a typed element in the nilness domain and the solver finds the value can be the
    // nil constant.
    return inferDereferences(ir, file, true).mapNotNull { (value, varId, location) ->
      val original = varId.getOriginalElement() as? GoTypeOwner ?: return@mapNotNull null
      if (GoValueDomain.fromTypeOwner(original) != GoValueDomain.Nilness) return@mapNotNull null
      // Only a value equal to the NIL constant satisfies the search, so a null from find drops the
      // dereference.
      solver.find(value, decl.toGoFunctionSummaryId(), GoValueDomain.Nilness) { it == GoConstantValue.Nilness(GoNilnessValue.NIL) }
        ?: return@mapNotNull null
      // The location's two offsets cut the operand out of the whole file text, so for return p.f
      // the result is "p".
      file.text.substring(location.offset1, location.offset2)
    }
  }

  @Test
  fun fieldOfAPointerDeclaredWithoutValueIsANilDereference() {
    assertEquals(listOf("p"), nilDereferences("""
      func f() int {
      	var p *T
      	return p.f
      }
    """.trimIndent()))
  }

  @Test
  fun theRegisteredInspectionReportsItThroughInspect() {
    val file = GoElementFactory.createFileFromText(project, "package p\n\ntype T struct{ f int }\n\nfunc f(ok bool) int {\n\tvar p *T\n\tif ok {\n\t\tp = &T{}\n\t}\n\treturn p.f\n}\n")
    val problems = InspectCommand.inspect(file).filter { it.inspection() == "GoMaybeNil" }.map { "${it.line()}: ${it.message()}" }
    assertEquals(listOf("10: Potential nil dereference"), problems)
  }

  @Test
  fun anUnclosedResourceLeaksAndAClosedOneDoesNot() {
    val file = GoElementFactory.createFileFromText(project, """
      package p

      type F struct{}

      func (f *F) Close() error { return nil }

      func Open(name string) (*F, error) { return &F{}, nil }

      func leak() {
      	f, err := Open("a")
      	if err != nil {
      		return
      	}
      	_ = f
      }

      func closed() error {
      	f, err := Open("b")
      	if err != nil {
      		return err
      	}
      	defer f.Close()
      	return nil
      }
    """.trimIndent() + "\n")
    val problems = InspectCommand.inspect(file).filter { it.inspection() == "GoResourceLeak" }.map { "${it.line()}: ${it.message()}" }
    assertEquals(listOf("10: The resource may not be closed"), problems)
  }

  @Test
  fun aNilCheckGuardsTheDereference() {
    // p is nil as declared, but the only dereference sits on the branch where p != nil held, so
    // the list is empty.
    assertEquals(emptyList<String>(), nilDereferences("""
      func f() int {
      	var p *T
      	if p != nil {
      		return p.f
      	}
      	return 0
      }
    """.trimIndent()))
  }

  @Test
  fun aParameterPassedToAnInterfaceMethodHasUnknownNilability() {
    val file = GoElementFactory.createFileFromText(project, "package p\n\ntype T struct{ f int }\n\ntype I interface{ M(t *T) }\n\nfunc f(p *T, i I) {\n\ti.M(p)\n}\n")
    val ir = GoFunctionPsiToIrTranslator(GoDfaConfig.global).translateAndPerformTransformStages(file.getFunctions("f").first()) ?: error("no IR")
    assertEquals(GoParameterNilability.Unknown, inferFunctionSummary(ir, file, false).parameters.nilability[0]!!.local.nilability)
  }

  @Test
  fun anAddressAndAParameterAreNotKnownNil() {
    // &T{} yields a fresh address and q comes from the caller, so neither dereference is reported.
    assertEquals(emptyList<String>(), nilDereferences("""
      func f(q *T) int {
      	p := &T{}
      	return p.f + q.f
      }
    """.trimIndent()))
  }
}
