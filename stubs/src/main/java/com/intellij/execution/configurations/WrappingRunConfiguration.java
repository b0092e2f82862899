// Stand-in for the host platform: only what this project calls.
package com.intellij.execution.configurations;

/** A run configuration that wraps another one, its peer. */
public interface WrappingRunConfiguration<T extends RunConfiguration> {
  T getPeer();
}
