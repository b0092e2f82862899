/*
 * Splits a corpus file into line-based tokens. The exact header text standing alone on its line
 * becomes a HEADER token, each newline becomes a WHITE_SPACE token, and the rest of any other line
 * becomes one VALUE token. advance works on GoBaseLexer's buffer and offsets, and each branch
 * passes a start and end offset to consumeToken.
 */
package com.selradex.execution.testing.frameworks.gofuzz.corpus

import com.selradex.inspections.GoBaseLexer
import com.intellij.openapi.util.text.StringUtil
import com.intellij.psi.TokenType

import java.nio.CharBuffer
import kotlin.math.min

class GoFuzzCorpusLexer : GoBaseLexer() {
  override fun advance() {
    // A null token at the end of the range tells the caller that lexing is finished.
    if (myOffset >= myEndOffset) {
      myToken = null
      return
    }
    when {
      detectHeader() -> consumeToken(myOffset, myOffset + HEADER.length, GoFuzzCorpusToken.HEADER)
      detectLineBreak() -> consumeToken(myOffset, myOffset + 1, TokenType.WHITE_SPACE)
      else -> consumeValue()
    }
  }

  private fun detectHeader(): Boolean {
    // The header must begin a line, so it must be at offset 0 or right after a newline.
    if (myOffset > 0 && myBuffer[myOffset - 1] != '\n') {
      return false
    }

    // The header must also end its line, unless it runs to the end of the range; for example, "go
    // test fuzz v1x" fails here and lexes as a VALUE.
    if (myOffset + HEADER.length < myEndOffset && myBuffer[myOffset + HEADER.length] != '\n') {
      return false
    }

    // min clips the slice at the end offset, so a truncated header is shorter than HEADER and does
    // not match.
    val subSequence = CharBuffer.wrap(myBuffer, myOffset, min(myOffset + HEADER.length, myEndOffset))
    return StringUtil.equals(subSequence, HEADER)
  }

  private fun detectLineBreak(): Boolean = myBuffer[myOffset] == '\n'

  private fun consumeValue() {
    // Starting one past myOffset is safe because the current character is not a newline, so every
    // VALUE is at least one character long.
    var offset = myOffset + 1
    while (offset < myEndOffset && myBuffer[offset] != '\n') {
      offset++
    }
    consumeToken(myOffset, offset, GoFuzzCorpusToken.VALUE)
  }

  companion object {
    const val HEADER = "go test fuzz v1"
  }
}
