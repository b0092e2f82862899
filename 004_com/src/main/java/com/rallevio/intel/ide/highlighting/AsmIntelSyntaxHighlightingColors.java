/*
 * Defines the text attribute keys for assembly tokens. Each key falls back to a standard language
 * colour, so a colour scheme that never mentions the ASM_INTEL_ keys still colours these tokens.
 */
package com.rallevio.intel.ide.highlighting;

import com.intellij.openapi.editor.DefaultLanguageHighlighterColors;
import com.intellij.openapi.editor.colors.TextAttributesKey;

import static com.intellij.openapi.editor.colors.TextAttributesKey.createTextAttributesKey;

/** The colours of assembly tokens, each falling back to a default language colour. */
public final class AsmIntelSyntaxHighlightingColors {
  private AsmIntelSyntaxHighlightingColors() {
  }

  /**
   * The external names are what colour schemes store, so renaming a key drops users' saved colours
   * for it.
   */
  public static final TextAttributesKey LINE_COMMENT = createTextAttributesKey("ASM_INTEL_LINE_COMMENT", DefaultLanguageHighlighterColors.LINE_COMMENT);
  public static final TextAttributesKey INSTRUCTION = createTextAttributesKey("ASM_INTEL_INSTRUCTION", DefaultLanguageHighlighterColors.FUNCTION_CALL);
  /**
   * Pseudo-instructions and preprocessor lines share the metadata colour by default but can still
   * be set apart in a scheme.
   */
  public static final TextAttributesKey PSEUDO_INSTRUCTION = createTextAttributesKey("ASM_INTEL_PSEUDO_INSTRUCTION", DefaultLanguageHighlighterColors.METADATA);
  public static final TextAttributesKey STRING = createTextAttributesKey("ASM_INTEL_STRING", DefaultLanguageHighlighterColors.STRING);
  public static final TextAttributesKey LABEL = createTextAttributesKey("ASM_INTEL_LABEL", DefaultLanguageHighlighterColors.LABEL);
  public static final TextAttributesKey FLAG = createTextAttributesKey("ASM_INTEL_FLAG", DefaultLanguageHighlighterColors.CONSTANT);
  public static final TextAttributesKey OPERATOR = createTextAttributesKey("ASM_INTEL_OPERATOR", DefaultLanguageHighlighterColors.OPERATION_SIGN);
  public static final TextAttributesKey PARENTHESIS = createTextAttributesKey("ASM_INTEL_PARENTHESIS", DefaultLanguageHighlighterColors.PARENTHESES);
  public static final TextAttributesKey IDENTIFIER = createTextAttributesKey("ASM_INTEL_IDENTIFIER", DefaultLanguageHighlighterColors.IDENTIFIER);
  public static final TextAttributesKey PREPROCESSOR = createTextAttributesKey("ASM_INTEL_PREPROCESSOR", DefaultLanguageHighlighterColors.METADATA);
  public static final TextAttributesKey KEYWORD = createTextAttributesKey("ASM_INTEL_KEYWORD", DefaultLanguageHighlighterColors.KEYWORD);
  /**
   * One key serves decimal and hexadecimal numbers alike; there is no separate hexadecimal key.
   */
  public static final TextAttributesKey NUMBER = createTextAttributesKey("ASM_INTEL_NUMBER", DefaultLanguageHighlighterColors.NUMBER);
  /**
   * There is no separate pseudo-register key here; registers default to the predefined-symbol
   * colour.
   */
  public static final TextAttributesKey REGISTER = createTextAttributesKey("ASM_INTEL_REGISTER", DefaultLanguageHighlighterColors.PREDEFINED_SYMBOL);
}
