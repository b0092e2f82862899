// Stand-in for the host platform: only what this project calls.
package com.intellij.execution;

/** A process or run could not be started. */
public class ExecutionException extends Exception {
  public ExecutionException(String message) { super(message); }

  public ExecutionException(Throwable cause) { super(cause == null ? null : cause.getMessage(), cause); }

  public ExecutionException(String message, Throwable cause) { super(message, cause); }
}
