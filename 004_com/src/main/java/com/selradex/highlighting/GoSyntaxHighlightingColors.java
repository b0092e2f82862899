package com.selradex.highlighting;

import com.intellij.openapi.editor.DefaultLanguageHighlighterColors;
import com.intellij.openapi.editor.colors.TextAttributesKey;

import static com.intellij.openapi.editor.colors.TextAttributesKey.createTextAttributesKey;

/** The text attributes of Go code, each falling back to the common color of its kind. */
public final class GoSyntaxHighlightingColors {
  public static final TextAttributesKey STRING = createTextAttributesKey("GO_STRING", DefaultLanguageHighlighterColors.STRING);
  public static final TextAttributesKey NUMBER = createTextAttributesKey("GO_NUMBER", DefaultLanguageHighlighterColors.NUMBER);
  public static final TextAttributesKey PACKAGE = createTextAttributesKey("GO_PACKAGE", DefaultLanguageHighlighterColors.IDENTIFIER);
  public static final TextAttributesKey BUILTIN_VARIABLE = createTextAttributesKey("GO_BUILTIN_VARIABLE", DefaultLanguageHighlighterColors.PREDEFINED_SYMBOL);
  public static final TextAttributesKey COMMENT_REFERENCE = createTextAttributesKey("GO_COMMENT_REFERENCE", DefaultLanguageHighlighterColors.DOC_COMMENT_TAG_VALUE);
  /** A key of a struct tag or of a go:debug setting. */
  public static final TextAttributesKey GO_TAG_KEY = createTextAttributesKey("GO_TAG_KEY", DefaultLanguageHighlighterColors.MARKUP_ATTRIBUTE);
  /** A value of a struct tag or of a go:debug setting. */
  public static final TextAttributesKey GO_TAG_VALUE = createTextAttributesKey("GO_TAG_VALUE", DefaultLanguageHighlighterColors.STRING);
  /** A tag of a build constraint. */
  public static final TextAttributesKey GO_BUILD_TAG = createTextAttributesKey("GO_BUILD_TAG", DefaultLanguageHighlighterColors.METADATA);
  /** An operator of a build constraint: !, &&, ||, the comma. */
  public static final TextAttributesKey GO_BUILD_OPERATOR = createTextAttributesKey("GO_BUILD_OPERATOR", DefaultLanguageHighlighterColors.OPERATION_SIGN);

  private GoSyntaxHighlightingColors() {
  }
}
