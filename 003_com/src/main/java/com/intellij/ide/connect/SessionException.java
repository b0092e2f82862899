package com.intellij.ide.connect;

/** The licensing session broke off. */
public class SessionException extends Exception {
  public SessionException(String message) {
    super(message);
  }
}
