/*
 * Defines the lexer's leaf token types; they share the names HEADER and VALUE with the parser's
 * element types but are distinct objects.
 */
package com.selradex.execution.testing.frameworks.gofuzz.corpus

import com.intellij.psi.tree.IElementType

class GoFuzzCorpusToken(debugName: String) : IElementType(debugName, GoFuzzCorpusLanguage) {
  companion object {
    val HEADER = GoFuzzCorpusToken("HEADER")
    val VALUE = GoFuzzCorpusToken("VALUE")
  }
}
