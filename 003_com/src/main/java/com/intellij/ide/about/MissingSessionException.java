package com.intellij.ide.about;

/** The about dialog found no licensing session to show. */
public class MissingSessionException extends Exception {
  public MissingSessionException(String message, long key) {
    super(message);
  }
}
