// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.ide.model;

import java.awt.Color;
import java.util.List;

/** Text sent to a client in runs, each with its own foreground colour (null: the default one). */
public final class RdRichText {
  /** One run of text. */
  public record Part(String text, Color foreground) { }

  private final List<Part> parts;

  public RdRichText(List<Part> parts) { this.parts = List.copyOf(parts); }

  public List<Part> getParts() { return parts; }

  @Override public String toString() {
    StringBuilder sb = new StringBuilder();
    for (Part p : parts) sb.append(p.text());
    return sb.toString();
  }
}
