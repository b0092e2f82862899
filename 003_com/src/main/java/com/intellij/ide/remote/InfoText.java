package com.intellij.ide.remote;

/** The text of a licence id, as checked against the licence. */
public final class InfoText {
  private final String text;

  public InfoText(String text) {
    this.text = text;
  }
}
