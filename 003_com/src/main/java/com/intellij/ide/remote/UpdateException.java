package com.intellij.ide.remote;

/** Updating a licensing record from its source failed. */
public class UpdateException extends Exception {
  public UpdateException(String message, Throwable cause) {
    super(message, cause);
  }
}
