// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.editor.colors;

import com.intellij.openapi.editor.markup.TextAttributes;

/** A color scheme: the text attributes kept per key. */
public interface EditorColorsScheme {
  TextAttributes getAttributes(TextAttributesKey key);

  void setAttributes(TextAttributesKey key, TextAttributes attributes);

  /** The colour set for the key; none unless one was set. */
  default java.awt.Color getColor(ColorKey key) { return null; }

  default void setColor(ColorKey key, java.awt.Color color) { throw new UnsupportedOperationException("This scheme keeps no colours"); }

  /** The background of plain text. */
  default java.awt.Color getDefaultBackground() { return getAttributes(com.intellij.openapi.editor.HighlighterColors.TEXT).getBackgroundColor(); }

  /** The editor font of this scheme; the plain scheme has the default one. */
  default FontPreferences getFontPreferences() { return FontPreferences.DEFAULTS; }
}
