package com.intellij.ide.connect;

/** A request to the licensing service failed. */
public class FailureException extends Exception {
  public FailureException(String message) {
    super(message);
  }
}
