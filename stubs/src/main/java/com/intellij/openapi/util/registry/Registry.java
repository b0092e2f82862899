// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.util.registry;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps registry values that were set. A system property of a key's name sets the key; a key set neither way reads as
 * the defaultValue its registryKey declares in a descriptor, else false / 0.
 */
public final class Registry {
  private static final Map<String, String> VALUES = new ConcurrentHashMap<>();

  private Registry() {}

  public static boolean is(String key) { return Boolean.parseBoolean(value(key)); }

  public static boolean is(String key, boolean defaultValue) {
    String v = value(key);
    return v == null ? defaultValue : Boolean.parseBoolean(v);
  }

  public static int intValue(String key) { return intValue(key, 0); }

  public static int intValue(String key, int defaultValue) {
    String v = value(key);
    return v == null ? defaultValue : Integer.parseInt(v.trim());
  }

  /** The value, or the default when unset, kept within minValue and maxValue. */
  public static int intValue(String key, int defaultValue, int minValue, int maxValue) {
    return Math.max(minValue, Math.min(maxValue, intValue(key, defaultValue)));
  }

  public static RegistryValue get(String key) { return new RegistryValue(key); }

  public static String stringValue(String key) {
    String v = value(key);
    return v == null ? "" : v;
  }

  /** The system property of the key's name, or the value set, or the default a registryKey of a descriptor declares; null if none. */
  private static String value(String key) {
    String v = System.getProperty(key, VALUES.get(key));
    if (v != null) return v;
    for (com.intellij.idea.PluginDescriptors.Registration r : com.intellij.idea.PluginDescriptors.registrations("com.intellij.registryKey")) {
      if (key.equals(r.attr("key"))) return r.attr("defaultValue");
    }
    return null;
  }

  public static void setValue(String key, String value) {
    RegistryValue registryValue = get(key);
    java.util.List<RegistryValueListener> listeners = LISTENERS.getOrDefault(key, java.util.List.of());
    for (RegistryValueListener listener : listeners) listener.beforeValueChanged(registryValue);
    VALUES.put(key, value);
    for (RegistryValueListener listener : listeners) listener.afterValueChanged(registryValue);
  }

  private static final Map<String, java.util.List<RegistryValueListener>> LISTENERS = new ConcurrentHashMap<>();

  /** Tells the listener of each change of the key until the parent is disposed. */
  static void addListener(String key, RegistryValueListener listener, com.intellij.openapi.Disposable parent) {
    LISTENERS.computeIfAbsent(key, k -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(listener);
    com.intellij.openapi.util.Disposer.register(parent, () -> LISTENERS.get(key).remove(listener));
  }
}
