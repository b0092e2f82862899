package com.intellij.ide.remote;

/** The licence belongs to someone or something else than the request. */
public class InfoMismatchException extends Exception {
  public InfoMismatchException(String message) {
    super(message);
  }
}
