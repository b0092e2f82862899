/*
 * Maps the tokens of GoLexer to text attribute keys. The table is built once, when the class
 * loads, and getTokenHighlights looks each token up in it. Strings and numbers use the Go keys of
 * GoSyntaxHighlightingColors, and the other tokens use the platform's default colors.
 */
package com.selradex.highlighting;

import com.selradex.GoParserDefinition;
import com.selradex.GoTypes;
import com.selradex.lexer.GoLexer;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.editor.DefaultLanguageHighlighterColors;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.fileTypes.SyntaxHighlighterBase;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/** The styles of the Go lexer's tokens: keywords, string and number literals, comments, brackets and separators. */
public class GoSyntaxHighlighter extends SyntaxHighlighterBase {
  /**
   * Written only by the static block below and read afterwards. A token missing from it, such as
   * an identifier or an operator, gets no key.
   */
  private static final Map<IElementType, TextAttributesKey> ATTRIBUTES = new HashMap<>();

  static {
    // fillMap puts every token of the set with the same key. If a token appeared in two sets, the
    // later put would win.
    fillMap(ATTRIBUTES, GoParserDefinition.Lazy.KEYWORDS, DefaultLanguageHighlighterColors.KEYWORD);
    fillMap(ATTRIBUTES, GoParserDefinition.Lazy.STRING_LITERALS, GoSyntaxHighlightingColors.STRING);
    fillMap(ATTRIBUTES, GoParserDefinition.Lazy.NUMBERS, GoSyntaxHighlightingColors.NUMBER);
    ATTRIBUTES.put(GoParserDefinition.Lazy.LINE_COMMENT, DefaultLanguageHighlighterColors.LINE_COMMENT);
    ATTRIBUTES.put(GoParserDefinition.Lazy.MULTILINE_COMMENT, DefaultLanguageHighlighterColors.BLOCK_COMMENT);
    fillMap(ATTRIBUTES, TokenSet.create(GoTypes.LBRACE, GoTypes.RBRACE), DefaultLanguageHighlighterColors.BRACES);
    fillMap(ATTRIBUTES, TokenSet.create(GoTypes.LPAREN, GoTypes.RPAREN), DefaultLanguageHighlighterColors.PARENTHESES);
    fillMap(ATTRIBUTES, TokenSet.create(GoTypes.LBRACK, GoTypes.RBRACK), DefaultLanguageHighlighterColors.BRACKETS);
    ATTRIBUTES.put(GoTypes.SEMICOLON, DefaultLanguageHighlighterColors.SEMICOLON);
    ATTRIBUTES.put(GoTypes.COMMA, DefaultLanguageHighlighterColors.COMMA);
    ATTRIBUTES.put(GoTypes.DOT, DefaultLanguageHighlighterColors.DOT);
  }

  @NotNull
  @Override
  public Lexer getHighlightingLexer() {
    // Each call gets a new lexer, so highlighting runs share no lexer state.
    return new GoLexer();
  }

  @Override
  public TextAttributesKey @NotNull [] getTokenHighlights(IElementType tokenType) {
    // For a token with no mapping, pack(null) gives an empty array, so the token keeps the default
    // text style.
    return pack(ATTRIBUTES.get(tokenType));
  }
}
