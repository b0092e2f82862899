/*
 * Defines the text attribute keys that color Vgo file elements. Each key pairs an external name
 * with a fallback default key. Colors therefore follow the scheme's keyword, number, line-comment
 * or bad-character colors unless a scheme sets the Vgo key itself.
 */
package com.selradex.vgo.mod.highlighting;

import com.intellij.openapi.editor.DefaultLanguageHighlighterColors;
import com.intellij.openapi.editor.HighlighterColors;
import com.intellij.openapi.editor.colors.TextAttributesKey;

public final class VgoSyntaxHighlightingColors {
  /**
   * Holds constants only, so it is never instantiated.
   */
  private VgoSyntaxHighlightingColors() {
  }

  /**
   * Each directive keyword has its own key, all falling back to KEYWORD, so a scheme can color one
   * directive differently without touching the others.
   */
  public static final TextAttributesKey GO_KEYWORD = TextAttributesKey.createTextAttributesKey(
    "VGO_GO_KEYWORD",
    DefaultLanguageHighlighterColors.KEYWORD);

  /**
   * Versions fall back to the number color, the same default that MODULE_VERSION uses.
   */
  public static final TextAttributesKey GO_VERSION = TextAttributesKey.createTextAttributesKey(
    "VGO_GO_VERSION",
    DefaultLanguageHighlighterColors.NUMBER);

  public static final TextAttributesKey TOOLCHAIN_KEYWORD = TextAttributesKey.createTextAttributesKey(
    "VGO_TOOLCHAIN_KEYWORD",
    DefaultLanguageHighlighterColors.KEYWORD);

  public static final TextAttributesKey MODULE_KEYWORD = TextAttributesKey.createTextAttributesKey(
    "VGO_MODULE_KEYWORD",
    DefaultLanguageHighlighterColors.KEYWORD);

  public static final TextAttributesKey REQUIRE_KEYWORD = TextAttributesKey.createTextAttributesKey(
    "VGO_REQUIRE_KEYWORD",
    DefaultLanguageHighlighterColors.KEYWORD);

  public static final TextAttributesKey REPLACE_KEYWORD = TextAttributesKey.createTextAttributesKey(
    "VGO_REPLACE_KEYWORD",
    DefaultLanguageHighlighterColors.KEYWORD);

  public static final TextAttributesKey EXCLUDE_KEYWORD = TextAttributesKey.createTextAttributesKey(
    "VGO_EXCLUDE_KEYWORD",
    DefaultLanguageHighlighterColors.KEYWORD);

  public static final TextAttributesKey RETRACT_KEYWORD = TextAttributesKey.createTextAttributesKey(
    "VGO_RETRACT_KEYWORD",
    DefaultLanguageHighlighterColors.KEYWORD);

  public static final TextAttributesKey USE_KEYWORD = TextAttributesKey.createTextAttributesKey(
    "VGO_USE_KEYWORD",
    DefaultLanguageHighlighterColors.KEYWORD);

  public static final TextAttributesKey GODEBUG_KEYWORD = TextAttributesKey.createTextAttributesKey(
    "VGO_GODEBUG_KEYWORD",
    DefaultLanguageHighlighterColors.KEYWORD);

  public static final TextAttributesKey TOOL_KEYWORD = TextAttributesKey.createTextAttributesKey(
    "VGO_TOOL_KEYWORD",
    DefaultLanguageHighlighterColors.KEYWORD);

  public static final TextAttributesKey IGNORE_KEYWORD = TextAttributesKey.createTextAttributesKey(
    "VGO_IGNORE_KEYWORD",
    DefaultLanguageHighlighterColors.KEYWORD);

  /**
   * The annotator applies this key to versions in module specs and retract directives, including
   * each version in a retract range.
   */
  public static final TextAttributesKey MODULE_VERSION = TextAttributesKey.createTextAttributesKey(
    "VGO_MODULE_VERSION",
    DefaultLanguageHighlighterColors.NUMBER);

  /**
   * Comments fall back to the line-comment color.
   */
  public static final TextAttributesKey COMMENT = TextAttributesKey.createTextAttributesKey(
    "COMMENT",
    DefaultLanguageHighlighterColors.LINE_COMMENT);

  /**
   * Marks characters that fit no token; it falls back to the platform's bad-character color.
   */
  public static final TextAttributesKey BAD_CHARACTER = TextAttributesKey.createTextAttributesKey(
    "VGO_BAD_CHARACTER",
    HighlighterColors.BAD_CHARACTER);
}
