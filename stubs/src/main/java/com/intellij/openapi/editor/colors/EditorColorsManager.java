// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.editor.colors;

import com.intellij.openapi.editor.markup.TextAttributes;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Holds the one global scheme; a key never set gets its default attributes, or empty ones. */
public class EditorColorsManager {
  private static final EditorColorsManager INSTANCE = new EditorColorsManager();

  public static final com.intellij.util.messages.Topic<EditorColorsListener> TOPIC =
    com.intellij.util.messages.Topic.create("EditorColorsListener", EditorColorsListener.class);

  /**
   * This scheme starts empty and keeps changes only in memory, unlike the platform's schemes,
   * which are loaded and saved.
   */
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

    private final Map<ColorKey, java.awt.Color> colors = new ConcurrentHashMap<>();

    @Override
    public java.awt.Color getColor(ColorKey key) { return colors.get(key); }

    @Override
    public void setColor(ColorKey key, java.awt.Color color) { if (color == null) colors.remove(key); else colors.put(key, color); }
  };

  /**
   * This gives one static instance, whereas the platform gets the manager as an application
   * service.
   */
  public static EditorColorsManager getInstance() { return INSTANCE; }

  public EditorColorsScheme getGlobalScheme() { return globalScheme; }
}
