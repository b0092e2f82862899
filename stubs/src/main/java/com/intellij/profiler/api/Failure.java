// Stand-in for the host platform: only what this project calls.
package com.intellij.profiler.api;

public final class Failure implements ProfilerDumpFileParsingResult {
  private final String myErrorMessage;

  public Failure(String errorMessage) {
    myErrorMessage = errorMessage;
  }

  public String getErrorMessage() {
    return myErrorMessage;
  }
}
