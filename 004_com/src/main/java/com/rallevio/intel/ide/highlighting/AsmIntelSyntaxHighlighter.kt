/*
 * Gives colors to assembly tokens. The init block fills the attributes map once, linking token
 * types from AsmIntelLexerTokens to keys in AsmIntelSyntaxHighlightingColors. getTokenHighlights
 * then reads that map for each token the lexer emits. A token type with no entry goes to pack as
 * null, so it gets no highlight.
 */
package com.rallevio.intel.ide.highlighting

import com.intellij.openapi.editor.colors.TextAttributesKey
import com.intellij.openapi.fileTypes.SyntaxHighlighterBase
import com.intellij.psi.tree.IElementType

class AsmIntelSyntaxHighlighter : SyntaxHighlighterBase() {
  /**
   * Written only during construction and read on each lookup.
   */
  private val attributes: HashMap<IElementType, TextAttributesKey> = HashMap()


  /**
   * A new lexer is returned on every call, so no lexer state carries over between highlighting
   * runs.
   */
  override fun getHighlightingLexer(): AsmIntelHighlightingLexer {
    return AsmIntelHighlightingLexer()
  }

  override fun getTokenHighlights(tokenType: IElementType): Array<TextAttributesKey?> {
    return pack(attributes.get(tokenType))
  }


  /**
   * This block runs after the attributes initializer above, so the map already exists when fillMap
   * writes into it.
   */
  init {
    // Single-token overload: the colour key comes first, then the token type.
    fillMap(attributes, AsmIntelSyntaxHighlightingColors.LINE_COMMENT, AsmIntelLexerTokens.LINE_COMMENT)
    fillMap(attributes, AsmIntelSyntaxHighlightingColors.INSTRUCTION, AsmIntelLexerTokens.INSTRUCTION)
    fillMap(attributes, AsmIntelSyntaxHighlightingColors.PSEUDO_INSTRUCTION, AsmIntelLexerTokens.PSEUDO_INS)
    fillMap(attributes, AsmIntelSyntaxHighlightingColors.STRING, AsmIntelLexerTokens.STRING)
    fillMap(attributes, AsmIntelSyntaxHighlightingColors.LABEL, AsmIntelLexerTokens.LABEL)
    fillMap(attributes, AsmIntelSyntaxHighlightingColors.FLAG, AsmIntelLexerTokens.FLAG)
    fillMap(attributes, AsmIntelSyntaxHighlightingColors.OPERATOR, AsmIntelLexerTokens.OPERATOR)
    fillMap(attributes, AsmIntelSyntaxHighlightingColors.PARENTHESIS, AsmIntelLexerTokens.PAREN)
    fillMap(attributes, AsmIntelSyntaxHighlightingColors.IDENTIFIER, AsmIntelLexerTokens.IDENTIFIER)
    fillMap(attributes, AsmIntelSyntaxHighlightingColors.PREPROCESSOR, AsmIntelLexerTokens.PREPROCESSOR)

    // TokenSet overload, with the order of the arguments reversed: every token in the set gets the
    // same key. A later put replaces an earlier key for the same token type.
    fillMap(attributes, AsmIntelLexerTokens.KEYWORDS, AsmIntelSyntaxHighlightingColors.KEYWORD)
    fillMap(attributes, AsmIntelLexerTokens.NUMBERS, AsmIntelSyntaxHighlightingColors.NUMBER)
    fillMap(attributes, AsmIntelLexerTokens.REGISTERS, AsmIntelSyntaxHighlightingColors.REGISTER)
  }
}
