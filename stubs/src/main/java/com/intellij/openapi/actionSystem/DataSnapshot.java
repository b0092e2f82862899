// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.actionSystem;

/** The data already known where an action runs, read by key. */
public interface DataSnapshot {
  <T> T get(DataKey<T> key);
}
