// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.actionSystem;

import java.util.Map;

public interface DataContext {
  DataContext EMPTY_CONTEXT = dataId -> null;

  Object getData(String dataId);

  @SuppressWarnings("unchecked")
  default <T> T getData(DataKey<T> key) { return (T)getData(key.getName()); }

  /** A context holding exactly the values given, by key name. */
  static DataContext of(Map<String, Object> values) { return values::get; }
}
