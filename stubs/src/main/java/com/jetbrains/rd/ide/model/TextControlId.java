// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.ide.model;

import java.util.Objects;

/** Names a text control (an editor) shared with a client. */
public final class TextControlId {
  private final String value;

  public TextControlId(String value) { this.value = value; }

  public String getValue() { return value; }

  @Override public boolean equals(Object o) { return o instanceof TextControlId other && other.value.equals(value); }

  @Override public int hashCode() { return Objects.hash(value); }

  @Override public String toString() { return value; }
}
