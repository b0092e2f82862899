// Stand-in for the host platform: only what this project calls.
package com.intellij.psi.util;

public interface ParameterizedCachedValueProvider<T, P> {
  CachedValueProvider.Result<T> compute(P param);
}
