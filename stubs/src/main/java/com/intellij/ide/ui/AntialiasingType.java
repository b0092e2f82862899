// Stand-in for the host platform: only what this project calls.
package com.intellij.ide.ui;

import java.awt.RenderingHints;

/** How text is antialiased; the stand-in keeps the default, greyscale, in the editor and elsewhere. */
public enum AntialiasingType {
  SUBPIXEL(RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB),
  GREYSCALE(RenderingHints.VALUE_TEXT_ANTIALIAS_ON),
  OFF(RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);

  private final Object hint;

  AntialiasingType(Object hint) { this.hint = hint; }

  /** The AWT hint of the antialiasing chosen for the editor or for the rest of the IDE. */
  public static Object getKeyForCurrentScope(boolean inEditor) {
    return GREYSCALE.hint;
  }
}
