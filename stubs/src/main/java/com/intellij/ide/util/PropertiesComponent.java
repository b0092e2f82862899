// Stand-in for the host platform: only what this project calls.
package com.intellij.ide.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Named string values kept for the application while it runs. */
@com.intellij.openapi.components.Service(com.intellij.openapi.components.Service.Level.PROJECT)
public class PropertiesComponent {
  private static final PropertiesComponent INSTANCE = new PropertiesComponent();
  private final Map<String, String> values = new ConcurrentHashMap<>();

  public static PropertiesComponent getInstance() { return INSTANCE; }

  /** The values kept for one project. */
  public static PropertiesComponent getInstance(com.intellij.openapi.project.Project project) { return project.getService(PropertiesComponent.class); }

  public String getValue(String name) { return values.get(name); }

  public String getValue(String name, String defaultValue) { return values.getOrDefault(name, defaultValue); }

  public void setValue(String name, String value) {
    if (value == null) values.remove(name); else values.put(name, value);
  }

  public boolean isTrueValue(String name) { return Boolean.parseBoolean(values.get(name)); }

  public boolean isValueSet(String name) { return values.containsKey(name); }

  public void unsetValue(String name) { values.remove(name); }

  public boolean getBoolean(String name, boolean defaultValue) {
    String v = values.get(name);
    return v == null ? defaultValue : Boolean.parseBoolean(v);
  }

  public void setValue(String name, boolean value) { values.put(name, String.valueOf(value)); }

  /** Keeps the value, or drops the key when the value is the default. */
  public void setValue(String name, boolean value, boolean defaultValue) {
    if (value == defaultValue) values.remove(name);
    else values.put(name, String.valueOf(value));
  }

  public long getLong(String name, long defaultValue) {
    try {
      String v = values.get(name);
      return v == null ? defaultValue : Long.parseLong(v);
    }
    catch (NumberFormatException e) {
      return defaultValue;
    }
  }
}
