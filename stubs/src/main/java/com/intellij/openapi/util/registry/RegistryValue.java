// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.util.registry;

import java.awt.Color;

/** A registry key and the value kept for it in {@link Registry}. */
public final class RegistryValue {
  private final String key;

  RegistryValue(String key) {
    this.key = key;
  }

  public String getKey() { return key; }

  public boolean asBoolean() { return Registry.is(key); }

  public int asInteger() { return Registry.intValue(key); }

  public String asString() { return Registry.stringValue(key); }

  /** The value read as "r,g,b" or "r,g,b,a"; the default when unset or not a colour. */
  public Color asColor(Color defaultValue) {
    String[] parts = asString().split(",");
    try {
      if (parts.length == 3) return new Color(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()), Integer.parseInt(parts[2].trim()));
      if (parts.length == 4) return new Color(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()), Integer.parseInt(parts[2].trim()), Integer.parseInt(parts[3].trim()));
    }
    catch (IllegalArgumentException ignored) {
    }
    return defaultValue;
  }
}
