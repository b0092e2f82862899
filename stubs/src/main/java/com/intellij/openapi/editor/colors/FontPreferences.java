// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.editor.colors;

import java.awt.Font;

/** The editor font; the stand-in keeps the default: the logical monospaced font at the default size. */
public class FontPreferences {
  public static final float DEFAULT_FONT_SIZE = 13f;

  /** The preferences of schemes that keep none of their own. */
  static final FontPreferences DEFAULTS = new FontPreferences();

  public String getFontFamily() { return Font.MONOSPACED; }

  public String getRegularSubFamily() { return null; }

  public String getBoldSubFamily() { return null; }

  public float getSize2D(String fontFamily) { return DEFAULT_FONT_SIZE; }
}
