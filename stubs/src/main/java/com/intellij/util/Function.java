// Stand-in for the host platform: only what this project calls.
package com.intellij.util;

@FunctionalInterface
public interface Function<Param, Result> {
  Result fun(Param param);

  Function<Object, Object> ID = o -> o;
}
