// Stand-in for the host platform: only what this project calls.
package com.intellij.json;

import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IFileElementType;

/** The token and node types of JSON. */
public interface JsonElementTypes {
  IFileElementType FILE = new IFileElementType("JSON_FILE", JsonLanguage.INSTANCE);

  /**
   * Only double-quoted strings have a token type in this stub; the host's JSON element types also
   * cover single-quoted strings, identifiers and line and block comments.
   */
  IElementType L_CURLY = new IElementType("{", JsonLanguage.INSTANCE);
  IElementType R_CURLY = new IElementType("}", JsonLanguage.INSTANCE);
  IElementType L_BRACKET = new IElementType("[", JsonLanguage.INSTANCE);
  IElementType R_BRACKET = new IElementType("]", JsonLanguage.INSTANCE);
  IElementType COMMA = new IElementType(",", JsonLanguage.INSTANCE);
  IElementType COLON = new IElementType(":", JsonLanguage.INSTANCE);
  IElementType DOUBLE_QUOTED_STRING = new IElementType("DOUBLE_QUOTED_STRING", JsonLanguage.INSTANCE);
  IElementType NUMBER = new IElementType("NUMBER", JsonLanguage.INSTANCE);
  IElementType TRUE = new IElementType("true", JsonLanguage.INSTANCE);
  IElementType FALSE = new IElementType("false", JsonLanguage.INSTANCE);
  IElementType NULL = new IElementType("null", JsonLanguage.INSTANCE);

  IElementType OBJECT = new IElementType("OBJECT", JsonLanguage.INSTANCE);
  IElementType ARRAY = new IElementType("ARRAY", JsonLanguage.INSTANCE);
  IElementType PROPERTY = new IElementType("PROPERTY", JsonLanguage.INSTANCE);
  IElementType STRING_LITERAL = new IElementType("STRING_LITERAL", JsonLanguage.INSTANCE);
  IElementType NUMBER_LITERAL = new IElementType("NUMBER_LITERAL", JsonLanguage.INSTANCE);
  IElementType BOOLEAN_LITERAL = new IElementType("BOOLEAN_LITERAL", JsonLanguage.INSTANCE);
  IElementType NULL_LITERAL = new IElementType("NULL_LITERAL", JsonLanguage.INSTANCE);
}
