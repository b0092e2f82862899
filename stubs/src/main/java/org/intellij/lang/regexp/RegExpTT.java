// Stand-in for the host platform: only what this project calls.
package org.intellij.lang.regexp;

import com.intellij.psi.tree.IElementType;

/** The token types of regular expressions. */
public interface RegExpTT {
  /**
   * Only these types exist here, whereas the platform's RegExpTT also has separate tokens for
   * numbers, commas, back references, group kinds and comments, among others.
   */
  IElementType CHARACTER = new IElementType("CHARACTER", RegExpLanguage.INSTANCE);
  IElementType ESC_SEQUENCE = new IElementType("ESC_SEQUENCE", RegExpLanguage.INSTANCE);
  IElementType PROPERTY = new IElementType("PROPERTY", RegExpLanguage.INSTANCE);
  IElementType OCT_CHAR = new IElementType("OCT_CHAR", RegExpLanguage.INSTANCE);
  IElementType HEX_CHAR = new IElementType("HEX_CHAR", RegExpLanguage.INSTANCE);
  IElementType BAD_ESCAPE = new IElementType("BAD_ESCAPE", RegExpLanguage.INSTANCE);
  IElementType DOT = new IElementType("DOT", RegExpLanguage.INSTANCE);
  IElementType CARET = new IElementType("CARET", RegExpLanguage.INSTANCE);
  IElementType DOLLAR = new IElementType("DOLLAR", RegExpLanguage.INSTANCE);
  IElementType UNION = new IElementType("UNION", RegExpLanguage.INSTANCE);
  IElementType QUANTIFIER = new IElementType("QUANTIFIER", RegExpLanguage.INSTANCE);
  IElementType GROUP_BEGIN = new IElementType("GROUP_BEGIN", RegExpLanguage.INSTANCE);
  IElementType GROUP_END = new IElementType("GROUP_END", RegExpLanguage.INSTANCE);
  IElementType CLASS_BEGIN = new IElementType("CLASS_BEGIN", RegExpLanguage.INSTANCE);
  IElementType CLASS_END = new IElementType("CLASS_END", RegExpLanguage.INSTANCE);
  IElementType LBRACE = new IElementType("LBRACE", RegExpLanguage.INSTANCE);
  IElementType RBRACE = new IElementType("RBRACE", RegExpLanguage.INSTANCE);
  IElementType MINUS = new IElementType("MINUS", RegExpLanguage.INSTANCE);
  IElementType POSIX_CLASS = new IElementType("POSIX_CLASS", RegExpLanguage.INSTANCE);
}
