// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.util;

/** Settings could not be written. */
public class WriteExternalException extends RuntimeException {
  public WriteExternalException() { }

  public WriteExternalException(String message) { super(message); }
}
