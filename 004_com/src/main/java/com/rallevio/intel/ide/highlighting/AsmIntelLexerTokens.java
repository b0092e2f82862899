/*
 * Declares the token types that AsmIntelHighlightingLexer produces, each tied to the AsmIntel
 * language, and three token sets grouping keywords, the two number kinds, and registers together
 * with pseudo-registers.
 */
package com.rallevio.intel.ide.highlighting;

import com.rallevio.intel.AsmIntelLanguage;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

/** The token types of the assembly highlighting lexer. */
public final class AsmIntelLexerTokens {
  private AsmIntelLexerTokens() {
  }

  /**
   * Runs from ; or // to the end of the line; the newline itself is not part of the token.
   */
  public static final IElementType LINE_COMMENT = new IElementType("LINE_COMMENT", AsmIntelLanguage.INSTANCE);
  public static final IElementType INSTRUCTION = new IElementType("INSTRUCTION", AsmIntelLanguage.INSTANCE);
  /**
   * The first plain word of a line when it starts with a dot or is a listed pseudo-instruction
   * name.
   */
  public static final IElementType PSEUDO_INS = new IElementType("PSEUDO_INS", AsmIntelLanguage.INSTANCE);
  public static final IElementType STRING = new IElementType("STRING", AsmIntelLanguage.INSTANCE);
  public static final IElementType LABEL = new IElementType("LABEL", AsmIntelLanguage.INSTANCE);
  /**
   * A word from the lexer's FLAGS list; the match is case-sensitive.
   */
  public static final IElementType FLAG = new IElementType("FLAG", AsmIntelLanguage.INSTANCE);
  public static final IElementType OPERATOR = new IElementType("OPERATOR", AsmIntelLanguage.INSTANCE);
  public static final IElementType PAREN = new IElementType("PAREN", AsmIntelLanguage.INSTANCE);
  /**
   * A plain word that is not first on its line and matches no register, flag or keyword.
   */
  public static final IElementType IDENTIFIER = new IElementType("IDENTIFIER", AsmIntelLanguage.INSTANCE);
  /**
   * A line part from # to its end.
   */
  public static final IElementType PREPROCESSOR = new IElementType("PREPROCESSOR", AsmIntelLanguage.INSTANCE);
  public static final IElementType KEYWORD = new IElementType("KEYWORD", AsmIntelLanguage.INSTANCE);
  public static final IElementType DEC_NUMBER = new IElementType("DEC_NUMBER", AsmIntelLanguage.INSTANCE);
  /**
   * Covers both the 0x1f form and the 1fh form.
   */
  public static final IElementType HEX_NUMBER = new IElementType("HEX_NUMBER", AsmIntelLanguage.INSTANCE);
  public static final IElementType REGISTER = new IElementType("REGISTER", AsmIntelLanguage.INSTANCE);
  /**
   * Only uppercase SB, FP, SP or PC; a lowercase sp is lexed as a REGISTER instead.
   */
  public static final IElementType PSEUDO_REGISTER = new IElementType("PSEUDO_REGISTER", AsmIntelLanguage.INSTANCE);

  public static final TokenSet KEYWORDS = TokenSet.create(KEYWORD);
  public static final TokenSet NUMBERS = TokenSet.create(DEC_NUMBER, HEX_NUMBER);
  public static final TokenSet REGISTERS = TokenSet.create(REGISTER, PSEUDO_REGISTER);
}
