// Stand-in for the host platform: only what this project calls.
package com.intellij.rml.dfa.utils;

import java.util.HashMap;
import java.util.Map;

/** Options of the data-flow engine: keeps what was set. */
public class RMLOptions {
  /** A typed option key with its default value. */
  public static final class Option<T> {
    private final String name;
    private final T defaultValue;

    public Option(String name, T defaultValue) { this.name = name; this.defaultValue = defaultValue; }

    public String getName() { return name; }

    public T getDefaultValue() { return defaultValue; }
  }

  private final Map<Option<?>, Object> values = new HashMap<>();

  public <T> void set(Option<T> option, T value) { values.put(option, value); }

  @SuppressWarnings("unchecked")
  public <T> T get(Option<T> option) {
    return values.containsKey(option) ? (T) values.get(option) : option.getDefaultValue();
  }
}
