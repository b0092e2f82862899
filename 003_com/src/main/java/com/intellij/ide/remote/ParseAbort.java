package com.intellij.ide.remote;

/** Stops reading a JSON message once the handler has what it needs. */
public final class ParseAbort extends RuntimeException {
  public ParseAbort() {
    super(null, null, false, false);
  }
}
