/*
 * Extracts checkable text from Go PSI for the grammar checker. String literals become LITERALS
 * content with escape sequences marked unknown. Comments become DOCUMENTATION or COMMENTS content,
 * merged with nearby similar comments. Strings in import specs are never extracted.
 */
package com.selradex.grazie

import com.selradex.GoParserDefinition
import com.selradex.GoTypes
import com.selradex.documentation.GoDocUtil
import com.selradex.psi.GoImportSpec
import com.selradex.psi.GoStringLiteral
import com.selradex.utils.GoStringUtil
import com.intellij.grazie.text.TextContent
import com.intellij.grazie.text.TextContentBuilder
import com.intellij.grazie.text.TextExtractor
import com.intellij.grazie.utils.getNotSoDistantSimilarSiblings
import com.intellij.grazie.utils.replaceBackslashEscapedWhitespace
import com.intellij.grazie.utils.replaceEscapedVerticalTab
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiComment
import com.intellij.psi.PsiElement
import com.intellij.psi.util.elementType

class GoTextExtractor : TextExtractor() {
  override fun buildTextContent(root: PsiElement, allowedDomains: Set<TextContent.TextDomain>): TextContent? {
    // Only leaf elements have their token type checked; for composite nodes this is null, so only
    // the GoStringLiteral test below can match.
    val elementType = if (root.firstChild == null) root.elementType else null
    if (elementType == GoTypes.RAW_STRING || elementType == GoTypes.STRING || root is GoStringLiteral) {
      run {
        val parent = root.parent
        // Import paths are skipped whether this is a bare string leaf directly under the spec or a
        // GoStringLiteral inside it.
        if (parent.inImportSpec()) {
          return null
        }
      }
    }

    if (root is GoStringLiteral && TextContent.TextDomain.LITERALS in allowedDomains) {
      val text = TextContentBuilder.FromPsi.build(root, TextContent.TextDomain.LITERALS)
      // Literals whose text begins with "%" produce no content and fall through to the final null.
      if (text != null && !text.startsWith("%")) {
        return markUnknownBasedOnEscapingOffsets(replaceEscapedVerticalTab(replaceBackslashEscapedWhitespace(text)))
      }
    }
    else if (root is PsiComment) {
      // A comment that is attached to a declaration counts as documentation.
      val domain = if (GoDocUtil.findCommentedElement(root) != null) {
        TextContent.TextDomain.DOCUMENTATION
      }
      else {
        TextContent.TextDomain.COMMENTS
      }

      if (domain !in allowedDomains) {
        return null
      }

      // For line comments, any nearby line-comment sibling is merged into one text; for other
      // comment kinds the predicate matches only root itself.
      val siblings = root.getNotSoDistantSimilarSiblings { if (root.elementType == GoParserDefinition.Lazy.LINE_COMMENT) it.elementType == root.elementType else it == root }
      val contents = siblings.mapNotNull { TextContentBuilder.FromPsi.build(it, domain) }
      // Merged comments are separated by newlines so each keeps its own line.
      return TextContent.joinWithWhitespace('\n', contents)
    }
    return null
  }

  // Escape sequences in the literal are excluded as unknown fragments.
  private fun markUnknownBasedOnEscapingOffsets(content: TextContent): TextContent {
    // The decoded string carries an offset array that maps decoded positions to positions in the
    // literal text.
    val goStringDecoded = GoStringUtil.decode(content.toString())
    val offsets = goStringDecoded.offsets
    val unknownExclusions = escapeRanges(offsets).map { TextContent.Exclusion.markUnknown(it) }
    return content.excludeRanges(unknownExclusions)
  }

  /**
   * A step between neighbouring offsets that is not exactly 1 marks an escape. For offsets
   * [0,1,3,4], index 2 jumps from 1 to 3, yielding range 1..3, the two source characters that
   * decode to one.
   */
  private fun escapeRanges(offsets: IntArray): List<TextRange> {
    return (1 until offsets.size).asSequence()
      .filter { offsets[it] > 0 && offsets[it] - offsets[it - 1] != 1 }
      .map { TextRange(offsets[it - 1], offsets[it]) }
      .toList()
  }

  private fun PsiElement.inImportSpec(): Boolean {
    return this is GoImportSpec || this is GoStringLiteral && this.parent is GoImportSpec
  }
}
