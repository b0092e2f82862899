package com.intellij.ide.connect;

/** The licensing service does not know what was asked for. */
public class NotFoundException extends Exception {
  public NotFoundException(String message) {
    super(message);
  }
}
