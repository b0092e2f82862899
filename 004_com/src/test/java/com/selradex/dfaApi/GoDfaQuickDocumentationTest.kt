/*
 * Builds GoDfaFunctionNilInfo for a two-parameter function by hand and renders it with build, a
 * presentation that prints each type as its source text, and an initial resolve state. The tests
 * check which result and parameter nilabilities produce a line, what isUseful says for comparable
 * cases, and that DocCommand's documentation for a declared function carries the analysis's
 * wording.
 */
package com.selradex.dfaApi

import com.intellij.idea.commands.DocCommand
import com.intellij.openapi.project.ProjectManager
import com.intellij.psi.ResolveState
import com.intellij.psi.util.PsiTreeUtil
import com.selradex.psi.GoNamedElement
import com.selradex.psi.GoParamDefinition
import com.selradex.psi.GoResult
import com.selradex.psi.GoType
import com.selradex.psi.impl.GoElementFactory
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/** The nilability lines the data-flow analysis adds to a function's quick documentation. */
class GoDfaQuickDocumentationTest {
  private val f = GoElementFactory.createFileFromText(ProjectManager.getInstance().defaultProject,
                                                      "package p\n\nfunc f(a *int, b *int) *int { return a }\n")
    .getFunctions("f").first()
  /**
   * Parameter definitions in source order, so params[0] is a and params[1] is b.
   */
  private val params: List<GoNamedElement> = PsiTreeUtil.findChildrenOfType(f, GoParamDefinition::class.java).toList()
  private val resultType: GoType = PsiTreeUtil.findChildOfType(f, GoResult::class.java)!!.type!!
  private val presentation = object : GoDfaQuickDocPresentation {
    override fun makeTypeRepresentation(type: GoType): String = type.text
  }

  /**
   * a and b are paired with their nilabilities by position, and the result always gets a return
   * info here.
   */
  private fun doc(result: GoNilability, a: GoNilability, b: GoNilability): String {
    val info = GoDfaFunctionNilInfo(listOf(params[0] to a, params[1] to b), GoDfaFunctionReturnInfo(resultType, result))
    return build(info, presentation, ResolveState.initial())
  }

  @Test
  fun onlyKnownResultsAndNonNilParametersGetALine() {
    val html = doc(GoNilability.NotNil, GoNilability.NotNil, GoNilability.Nilable)
    assertTrue(html.startsWith("<pre>") && html.endsWith("</pre>"), html)
    assertTrue("Result of type *int is always non-nil" in html, html)
    assertTrue("Parameter a of type" in html, html)
    // a parameter that may be nil adds nothing
    assertFalse("Parameter b" in html, html)

    // A Nilable result still gets a line of its own even when both parameters are Unknown.
    assertTrue("Result of type *int may be nil" in doc(GoNilability.Nilable, GoNilability.Unknown, GoNilability.Unknown))
    // nothing known: an empty block
    assertEquals("<pre></pre>", doc(GoNilability.Unknown, GoNilability.Nilable, GoNilability.Unknown))
  }

  @Test
  fun infoIsWorthShowingOnlyWithAKnownResultOrANonNilParameter() {
    // A null result means no return info at all, which differs from a result of Unknown;
    // parameters pair with a and b by position.
    fun info(result: GoNilability?, vararg ps: GoNilability) =
      GoDfaFunctionNilInfo(ps.mapIndexed { i, n -> params[i] to n }, result?.let { GoDfaFunctionReturnInfo(resultType, it) })
    assertTrue(info(GoNilability.Nilable).isUseful())
    // There is no result info, yet the NotNil second parameter is enough to make it useful.
    assertTrue(info(null, GoNilability.Nilable, GoNilability.NotNil).isUseful())
    // An Unknown result with no NotNil parameter is not worth showing, matching the empty block
    // above.
    assertFalse(info(GoNilability.Unknown, GoNilability.Nilable, GoNilability.Unknown).isUseful())
  }

  @Test
  fun theRegisteredApiFeedsTheQuickDocumentation() {
    val file = GoElementFactory.createFileFromText(ProjectManager.getInstance().defaultProject,
                                                   "package p\n\ntype T struct{}\n\nfunc nn() *T { return &T{} }\n")
    // The offset points one character into the name nn; a null documentation becomes the empty
    // string, so the assertion fails with it shown.
    val doc = DocCommand.doc(file, file.text.indexOf("nn()") + 1) ?: ""
    assertTrue("is always non-nil" in doc, doc)
  }
}
