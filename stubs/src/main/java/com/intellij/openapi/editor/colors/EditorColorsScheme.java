// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.editor.colors;

import com.intellij.openapi.editor.markup.TextAttributes;

/** A color scheme: the text attributes kept per key. */
public interface EditorColorsScheme {
  TextAttributes getAttributes(TextAttributesKey key);

  void setAttributes(TextAttributesKey key, TextAttributes attributes);
}
