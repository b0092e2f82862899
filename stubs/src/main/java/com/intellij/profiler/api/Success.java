// Stand-in for the host platform: only what this project calls.
package com.intellij.profiler.api;

public final class Success implements ProfilerDumpFileParsingResult {
  private final ProfilerData myData;

  public Success(ProfilerData data) {
    myData = data;
  }

  public ProfilerData getData() {
    return myData;
  }
}
