// Stand-in for the host platform: only what this project calls.
package com.intellij.util.io;

/** Saves keys and compares them. */
public interface KeyDescriptor<T> extends DataExternalizer<T> {
  default int getHashCode(T value) {
    return value == null ? 0 : value.hashCode();
  }

  default boolean isEqual(T val1, T val2) {
    return java.util.Objects.equals(val1, val2);
  }
}
