// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.editor.colors;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The name of a colour of the editor, one key per name. */
public final class ColorKey {
  private static final Map<String, ColorKey> ourRegistry = new ConcurrentHashMap<>();
  private final String myExternalName;

  private ColorKey(String externalName) { myExternalName = externalName; }

  public static ColorKey createColorKey(String externalName) { return ourRegistry.computeIfAbsent(externalName, ColorKey::new); }

  public String getExternalName() { return myExternalName; }

  @Override
  public String toString() { return myExternalName; }
}
