// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.options.ex;

/** Something ordered by weight, heavier first. */
public interface Weighted {
  int getWeight();
}
