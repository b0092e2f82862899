// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.editor;

import com.intellij.openapi.editor.colors.TextAttributesKey;

import static com.intellij.openapi.editor.colors.TextAttributesKey.createTextAttributesKey;

/** The base highlighting styles languages fall back to. */
public interface DefaultLanguageHighlighterColors {
  /**
   * Has no fallback key here, while the platform's falls back to plain text
   * (HighlighterColors.TEXT).
   */
  TextAttributesKey TEMPLATE_LANGUAGE_COLOR = createTextAttributesKey("DEFAULT_TEMPLATE_LANGUAGE_COLOR");
  /**
   * Has no fallback here, unlike the platform, where IDENTIFIER falls back to plain text
   * (HighlighterColors.TEXT), so chains such as INSTANCE_FIELD to GLOBAL_VARIABLE to IDENTIFIER
   * end at IDENTIFIER here instead of reaching plain text.
   */
  TextAttributesKey IDENTIFIER = createTextAttributesKey("DEFAULT_IDENTIFIER");
  TextAttributesKey NUMBER = createTextAttributesKey("DEFAULT_NUMBER");
  TextAttributesKey KEYWORD = createTextAttributesKey("DEFAULT_KEYWORD");
  TextAttributesKey STRING = createTextAttributesKey("DEFAULT_STRING");
  TextAttributesKey BLOCK_COMMENT = createTextAttributesKey("DEFAULT_BLOCK_COMMENT");
  TextAttributesKey LINE_COMMENT = createTextAttributesKey("DEFAULT_LINE_COMMENT");
  TextAttributesKey DOC_COMMENT = createTextAttributesKey("DEFAULT_DOC_COMMENT");
  TextAttributesKey OPERATION_SIGN = createTextAttributesKey("DEFAULT_OPERATION_SIGN");
  TextAttributesKey BRACES = createTextAttributesKey("DEFAULT_BRACES");
  TextAttributesKey DOT = createTextAttributesKey("DEFAULT_DOT");
  TextAttributesKey SEMICOLON = createTextAttributesKey("DEFAULT_SEMICOLON");
  TextAttributesKey COMMA = createTextAttributesKey("DEFAULT_COMMA");
  TextAttributesKey PARENTHESES = createTextAttributesKey("DEFAULT_PARENTHESES");
  TextAttributesKey BRACKETS = createTextAttributesKey("DEFAULT_BRACKETS");
  TextAttributesKey LABEL = createTextAttributesKey("DEFAULT_LABEL", IDENTIFIER);
  TextAttributesKey CONSTANT = createTextAttributesKey("DEFAULT_CONSTANT", IDENTIFIER);
  TextAttributesKey LOCAL_VARIABLE = createTextAttributesKey("DEFAULT_LOCAL_VARIABLE", IDENTIFIER);
  TextAttributesKey REASSIGNED_LOCAL_VARIABLE = createTextAttributesKey("DEFAULT_REASSIGNED_LOCAL_VARIABLE", LOCAL_VARIABLE);
  TextAttributesKey GLOBAL_VARIABLE = createTextAttributesKey("DEFAULT_GLOBAL_VARIABLE", IDENTIFIER);
  TextAttributesKey FUNCTION_DECLARATION = createTextAttributesKey("DEFAULT_FUNCTION_DECLARATION", IDENTIFIER);
  TextAttributesKey FUNCTION_CALL = createTextAttributesKey("DEFAULT_FUNCTION_CALL", IDENTIFIER);
  TextAttributesKey PARAMETER = createTextAttributesKey("DEFAULT_PARAMETER", IDENTIFIER);
  TextAttributesKey REASSIGNED_PARAMETER = createTextAttributesKey("DEFAULT_REASSIGNED_PARAMETER", PARAMETER);
  TextAttributesKey CLASS_NAME = createTextAttributesKey("DEFAULT_CLASS_NAME", IDENTIFIER);
  TextAttributesKey INTERFACE_NAME = createTextAttributesKey("DEFAULT_INTERFACE_NAME", CLASS_NAME);
  TextAttributesKey CLASS_REFERENCE = createTextAttributesKey("DEFAULT_CLASS_REFERENCE", CLASS_NAME);
  TextAttributesKey INSTANCE_METHOD = createTextAttributesKey("DEFAULT_INSTANCE_METHOD", FUNCTION_DECLARATION);
  TextAttributesKey INSTANCE_FIELD = createTextAttributesKey("DEFAULT_INSTANCE_FIELD", GLOBAL_VARIABLE);
  TextAttributesKey STATIC_METHOD = createTextAttributesKey("DEFAULT_STATIC_METHOD", FUNCTION_DECLARATION);
  TextAttributesKey STATIC_FIELD = createTextAttributesKey("DEFAULT_STATIC_FIELD", GLOBAL_VARIABLE);
  TextAttributesKey DOC_COMMENT_MARKUP = createTextAttributesKey("DEFAULT_DOC_COMMENT_MARKUP", DOC_COMMENT);
  TextAttributesKey DOC_COMMENT_TAG = createTextAttributesKey("DEFAULT_DOC_COMMENT_TAG", DOC_COMMENT);
  TextAttributesKey DOC_COMMENT_TAG_VALUE = createTextAttributesKey("DEFAULT_DOC_COMMENT_TAG_VALUE", DOC_COMMENT);
  TextAttributesKey VALID_STRING_ESCAPE = createTextAttributesKey("DEFAULT_VALID_STRING_ESCAPE", STRING);
  TextAttributesKey INVALID_STRING_ESCAPE = createTextAttributesKey("DEFAULT_INVALID_STRING_ESCAPE", STRING);
  TextAttributesKey PREDEFINED_SYMBOL = createTextAttributesKey("DEFAULT_PREDEFINED_SYMBOL", IDENTIFIER);
  TextAttributesKey METADATA = createTextAttributesKey("DEFAULT_METADATA", IDENTIFIER);
  TextAttributesKey MARKUP_TAG = createTextAttributesKey("DEFAULT_MARKUP_TAG", KEYWORD);
  TextAttributesKey MARKUP_ATTRIBUTE = createTextAttributesKey("DEFAULT_MARKUP_ATTRIBUTE", IDENTIFIER);
  TextAttributesKey MARKUP_ENTITY = createTextAttributesKey("DEFAULT_MARKUP_ENTITY", IDENTIFIER);
  TextAttributesKey INLINE_PARAMETER_HINT = createTextAttributesKey("DEFAULT_INLINE_PARAMETER_HINT");
  TextAttributesKey INLINE_PARAMETER_HINT_HIGHLIGHTED = createTextAttributesKey("DEFAULT_INLINE_PARAMETER_HINT_HIGHLIGHTED");
  TextAttributesKey INLINE_PARAMETER_HINT_CURRENT = createTextAttributesKey("DEFAULT_INLINE_PARAMETER_HINT_CURRENT");
  com.intellij.openapi.editor.colors.ColorKey INLINE_REFACTORING_SETTINGS_DEFAULT =
    com.intellij.openapi.editor.colors.ColorKey.createColorKey("DEFAULT_INLINE_REFACTORING_SETTINGS_DEFAULT");
  TextAttributesKey INLINE_REFACTORING_SETTINGS_FOCUSED = createTextAttributesKey("DEFAULT_INLINE_REFACTORING_SETTINGS_FOCUSED");
  TextAttributesKey INLINE_REFACTORING_SETTINGS_HOVERED = createTextAttributesKey("DEFAULT_INLINE_REFACTORING_SETTINGS_HOVERED");
  TextAttributesKey HIGHLIGHTED_REFERENCE = createTextAttributesKey("DEFAULT_HIGHLIGHTED_REFERENCE");
}
