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

  /** Tells the listener of each change of this value until the parent is disposed. */
  public void addListener(RegistryValueListener listener, com.intellij.openapi.Disposable parent) {
    Registry.addListener(key, listener, parent);
  }

  public boolean asBoolean() { return Registry.is(key); }

  public int asInteger() { return Registry.intValue(key); }

  public String asString() { return Registry.stringValue(key); }

  /**
   * The chosen option of a key whose value lists options, "[First|Second*|Third]" with the chosen one starred; a
   * value without options is its own choice; null when unset or nothing is starred.
   */
  public String getSelectedOption() {
    String value = asString().trim();
    if (value.isEmpty()) return null;
    if (!value.startsWith("[") || !value.endsWith("]")) return value;
    for (String option : value.substring(1, value.length() - 1).split("\\|")) {
      if (option.endsWith("*")) return option.substring(0, option.length() - 1);
    }
    return null;
  }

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
