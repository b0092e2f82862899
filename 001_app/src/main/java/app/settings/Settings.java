/*
 * Keeps option values by key in one map, int ranges in a second, and the keys of each group in a
 * third. Calls to addGroup must come before the adds meant for that group, because add files each
 * key under the group started last. Every getter and setter goes through get, so an unknown key
 * fails with IllegalArgumentException instead of creating an option.
 */
package app.settings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Named options of one kind of job, kept in groups in the order they were added. Each option has a
 * default; int options also a range that set values must lie in.
 */
public class Settings {
  private final String name;
  private final Map<String, Object> values = new LinkedHashMap<>();
  private final Map<String, int[]> ranges = new LinkedHashMap<>();
  private final Map<String, List<String>> groups = new LinkedHashMap<>();
  private String currentGroup;

  public Settings(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  /** Starts a group: the options added next belong to it. */
  public void addGroup(String group) {
    currentGroup = group;
    // putIfAbsent keeps the keys already listed when a group name is started again, so later
    // options are appended to that group.
    groups.putIfAbsent(group, new ArrayList<>());
  }

  public List<String> getGroups() {
    return new ArrayList<>(groups.keySet());
  }

  public List<String> getKeys(String group) {
    return Collections.unmodifiableList(groups.getOrDefault(group, List.of()));
  }

  public void addBoolean(String key, boolean defaultValue) {
    add(key, defaultValue);
  }

  public void addInt(String key, int defaultValue, int min, int max) {
    ranges.put(key, new int[]{min, max});
    add(key, defaultValue);
  }

  private void add(String key, Object defaultValue) {
    values.put(key, defaultValue);
    // Options added before any addGroup belong to no group and appear in no getKeys list, but they
    // can still be read and set.
    if (currentGroup != null) {
      groups.get(currentGroup).add(key);
    }
  }

  public boolean contains(String key) {
    return values.containsKey(key);
  }

  public boolean getBoolean(String key) {
    // A boolean getter on an int option, or the reverse, fails with ClassCastException.
    return (Boolean)get(key);
  }

  public int getInt(String key) {
    return (Integer)get(key);
  }

  public void setBoolean(String key, boolean value) {
    get(key);
    // The get call above has already rejected unknown keys, so a set never adds an option.
    values.put(key, value);
  }

  public void setInt(String key, int value) {
    get(key);
    int[] range = ranges.get(key);
    // Both bounds are inclusive: with min 1 and max 10, the value 10 is stored and 11 throws.
    if (range != null && (value < range[0] || value > range[1])) {
      throw new IllegalArgumentException(key + " must lie in " + range[0] + ".." + range[1] + ": " + value);
    }
    values.put(key, value);
  }

  private Object get(String key) {
    Object value = values.get(key);
    // A null here means the key was never added, because add always stores a boxed default.
    if (value == null) {
      throw new IllegalArgumentException("no option " + key + " in " + name);
    }
    return value;
  }
}
