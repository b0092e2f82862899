// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.editor.colors;

import com.intellij.openapi.editor.markup.TextAttributes;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Holds the one global scheme; a key never set gets its default attributes, or empty ones. */
public class EditorColorsManager {
  private static final EditorColorsManager INSTANCE = new EditorColorsManager();

  private final EditorColorsScheme globalScheme = new EditorColorsScheme() {
    private final Map<TextAttributesKey, TextAttributes> attributes = new ConcurrentHashMap<>();

    @Override
    public TextAttributes getAttributes(TextAttributesKey key) {
      TextAttributes set = attributes.get(key);
      if (set != null) return set;
      TextAttributes def = key.getDefaultAttributes();
      return def != null ? def : new TextAttributes();
    }

    @Override
    public void setAttributes(TextAttributesKey key, TextAttributes value) { attributes.put(key, value); }
  };

  public static EditorColorsManager getInstance() { return INSTANCE; }

  public EditorColorsScheme getGlobalScheme() { return globalScheme; }
}
