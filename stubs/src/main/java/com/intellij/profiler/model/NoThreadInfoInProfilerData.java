// Stand-in for the host platform: only what this project calls.
package com.intellij.profiler.model;

/** The thread of stacks that come from a profile without thread information. */
public final class NoThreadInfoInProfilerData {
  public static final NoThreadInfoInProfilerData INSTANCE = new NoThreadInfoInProfilerData();

  private NoThreadInfoInProfilerData() {
  }
}
