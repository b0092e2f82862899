// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.editor.impl;

import java.awt.Font;

/** Makes editor fonts; sub-families are not told apart here, the style picks plain, bold or italic. */
public final class FontFamilyService {
  private FontFamilyService() { }

  public static Font getFont(String family, String regularSubFamily, String boldSubFamily, int style, float size) {
    return new Font(family, style, 1).deriveFont(size);
  }
}
