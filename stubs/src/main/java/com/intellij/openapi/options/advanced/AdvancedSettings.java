// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.options.advanced;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The IDE's advanced settings by id: what was set is kept; a setting never set reads as false. */
public final class AdvancedSettings {
  private static final Map<String, Object> VALUES = new ConcurrentHashMap<>();

  private AdvancedSettings() {
  }

  public static boolean getBoolean(String id) {
    return VALUES.get(id) instanceof Boolean b && b;
  }

  public static void setBoolean(String id, boolean value) {
    VALUES.put(id, value);
  }
}
