package com.intellij.ide.remote;

/** A licensee name to match a licence link against. */
public final class StringHolder {
  private final String value;

  public StringHolder(String value) {
    this.value = value;
  }
}
