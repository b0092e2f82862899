package com.intellij.ide.about;

/** What the about dialog's panel is made from: the licensing record and the source of its panel. */
public final class PanelPair {
  final Object record;
  final Object source;

  public PanelPair(Object record, Object source) {
    this.record = record;
    this.source = source;
  }
}
