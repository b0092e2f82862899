package com.intellij.ide.remote;

import java.io.IOException;

/** A JSON message is not what its reader expects. */
public class JsonException extends IOException {
  public JsonException(String message) {
    super(message);
  }
}
