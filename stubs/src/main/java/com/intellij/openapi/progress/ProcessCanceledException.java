// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.progress;

/** Thrown when the running task is cancelled (or its time runs out). */
public class ProcessCanceledException extends RuntimeException {
  public ProcessCanceledException() { }

  public ProcessCanceledException(Throwable cause) { super(cause); }
}
