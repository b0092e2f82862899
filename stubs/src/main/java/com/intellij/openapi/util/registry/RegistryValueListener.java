// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.util.registry;

/** Told when a registry value changes. */
public interface RegistryValueListener {
  default void beforeValueChanged(RegistryValue value) { }

  default void afterValueChanged(RegistryValue value) { }
}
