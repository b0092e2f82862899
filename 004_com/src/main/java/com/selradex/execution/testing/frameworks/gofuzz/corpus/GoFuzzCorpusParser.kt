/*
 * Builds the corpus tree: a root node holding a HEADER node when the first token is the header,
 * then one VALUE node for each later token. Newline WHITE_SPACE tokens are skipped by PsiBuilder
 * as whitespace. Each problem becomes an error element in the tree instead of stopping the parse.
 */
package com.selradex.execution.testing.frameworks.gofuzz.corpus

import com.selradex.i18n.GoBundle
import com.intellij.lang.ASTNode
import com.intellij.lang.PsiBuilder
import com.intellij.lang.PsiParser
import com.intellij.psi.tree.IElementType

class GoFuzzCorpusParser : PsiParser {
  override fun parse(root: IElementType, builder: PsiBuilder): ASTNode {
    val rootMarker = builder.mark()

    val headerFound = parseHeader(builder)
    // A header with nothing after it is flagged because a corpus needs at least one value.
    if (headerFound && builder.eof()) {
      builder.error(GoBundle.message("go.test.fuzzing.value.expected"))
    }
    parseValues(builder, headerFound)

    rootMarker.done(root)
    return builder.treeBuilt
  }

  /**
   * Always consumes the first token, even when it is not the header, so a bad first line stays
   * inside its error and is not parsed again as a value; an empty file also ends up here with the
   * header error.
   */
  private fun parseHeader(builder: PsiBuilder): Boolean {
    val header = builder.mark()
    val tokenType = builder.tokenType
    builder.advanceLexer()
    if (tokenType != GoFuzzCorpusToken.HEADER) {
      header.error(GoBundle.message("go.test.fuzzing.header.expected"))
      return false
    }
    else {
      header.done(GoFuzzCorpusElementType.HEADER)
      return true
    }
  }

  /**
   * headerFound only chooses which error message a later header token gets.
   */
  private fun parseValues(builder: PsiBuilder, headerFound: Boolean) {
    while (!builder.eof()) {
      val value = builder.mark()
      val tokenType = builder.tokenType
      builder.advanceLexer()
      // A header on any later line is an error: a duplicate when the first line was a header,
      // otherwise a header in the wrong position.
      if (tokenType == GoFuzzCorpusToken.HEADER) {
        if (headerFound) {
          value.error(GoBundle.message("go.test.fuzzing.duplicate.header"))
        }
        else {
          value.error(GoBundle.message("go.test.fuzzing.incorrect.header.position"))
        }
      }
      else {
        value.done(GoFuzzCorpusElementType.VALUE)
      }
    }
  }
}
