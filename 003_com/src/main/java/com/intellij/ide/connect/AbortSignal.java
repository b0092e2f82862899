package com.intellij.ide.connect;

/** The user stopped a request to the licensing service. */
public class AbortSignal extends Exception {
  public AbortSignal(String message) {
    super(message);
  }
}
