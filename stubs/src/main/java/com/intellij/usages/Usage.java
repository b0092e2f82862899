// Stand-in for the host platform: only what this project calls.
package com.intellij.usages;

/** One usage the usage view lists. */
public interface Usage {
  boolean isValid();
}
