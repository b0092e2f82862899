/*
 * Suppresses grammar-checker problems in Go text: in string literals it drops problems from the
 * literal rule group and problems lying inside a format-string token, and in documentation it
 * drops undecorated sentence separation problems.
 */
package com.selradex.grazie

import com.selradex.inspections.fmtstring.GoFmtStringUtil
import com.selradex.psi.GoStringLiteral
import com.intellij.grazie.text.ProblemFilter
import com.intellij.grazie.text.RuleGroup
import com.intellij.grazie.text.TextContent
import com.intellij.grazie.text.TextProblem

class GoProblemFilter : ProblemFilter() {
  override fun shouldIgnore(problem: TextProblem): Boolean {
    return (problem.text.domain == TextContent.TextDomain.LITERALS) && (problem.fitsGroup(RuleGroup.LITERALS) || isFormatString(problem)) ||
           problem.text.domain == TextContent.TextDomain.DOCUMENTATION && problem.fitsGroup(RuleGroup("UNDECORATED_SENTENCE_SEPARATION"))
  }

  // Whether any range of the problem lies inside a format-string token of the literal.
  private fun isFormatString(problem: TextProblem): Boolean {
    // Only reached for LITERALS-domain text, because the short-circuiting && checks the domain
    // before this call.
    val commonParent = problem.text.commonParent as GoStringLiteral
    val patternRange = problem.patternRange
    // A pattern range takes precedence; highlight ranges are used only when it is absent.
    val ranges = if (patternRange != null) listOf(patternRange) else problem.highlightRanges
    // Containment is inclusive at both ends: a token spanning 3..7 covers a range 3..7.
    return GoFmtStringUtil.parse(commonParent).any { token -> ranges.any { range -> token.start <= range.startOffset && range.endOffset <= token.end } }
  }
}
