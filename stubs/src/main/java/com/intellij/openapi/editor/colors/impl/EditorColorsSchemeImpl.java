// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.editor.colors.impl;

import com.intellij.openapi.editor.colors.ColorKey;
import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.editor.markup.TextAttributes;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

/** An editor's own scheme: what is set on it, else what the scheme it is made from has. */
public final class EditorColorsSchemeImpl implements EditorColorsScheme {
  private final EditorColorsScheme myParent;
  private final Map<TextAttributesKey, TextAttributes> myAttributes = new HashMap<>();
  private final Map<ColorKey, Color> myColors = new HashMap<>();

  public EditorColorsSchemeImpl(EditorColorsScheme parent) { myParent = parent; }

  @Override
  public synchronized TextAttributes getAttributes(TextAttributesKey key) {
    return myAttributes.containsKey(key) ? myAttributes.get(key) : myParent.getAttributes(key);
  }

  @Override
  public synchronized void setAttributes(TextAttributesKey key, TextAttributes attributes) { myAttributes.put(key, attributes); }

  @Override
  public synchronized Color getColor(ColorKey key) { return myColors.containsKey(key) ? myColors.get(key) : myParent.getColor(key); }

  @Override
  public synchronized void setColor(ColorKey key, Color color) { myColors.put(key, color); }
}
