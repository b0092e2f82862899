// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.util;

/** Stored settings could not be read. */
public class InvalidDataException extends RuntimeException {
  public InvalidDataException() { }

  public InvalidDataException(String message) { super(message); }

  public InvalidDataException(String message, Throwable cause) { super(message, cause); }
}
