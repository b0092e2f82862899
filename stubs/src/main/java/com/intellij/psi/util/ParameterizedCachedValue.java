// Stand-in for the host platform: only what this project calls.
package com.intellij.psi.util;

public interface ParameterizedCachedValue<T, P> {
  T getValue(P param);

  ParameterizedCachedValueProvider<T, P> getValueProvider();

  boolean hasUpToDateValue();
}
