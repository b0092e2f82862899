/*
 * Defines the two composite node types, HEADER and VALUE, that the parser wraps around the corpus
 * file's tokens.
 */
package com.selradex.execution.testing.frameworks.gofuzz.corpus

import com.intellij.psi.tree.IElementType

class GoFuzzCorpusElementType(debugName: String) : IElementType(debugName, GoFuzzCorpusLanguage) {
  companion object {
    val HEADER = GoFuzzCorpusElementType("HEADER")
    val VALUE = GoFuzzCorpusElementType("VALUE")
  }
}
