// Stand-in for the host platform: only what this project calls.
package com.jetbrains.ide.model.uiautomation;

/** A border with a title, its content indented and the whole set off by a margin. */
public final class BeTitledBorder extends BeAbstractBorder {
  private final String title;
  private final int indent;
  private final BeMargin margin;

  public BeTitledBorder(String title, int indent, BeMargin margin) {
    this.title = title;
    this.indent = indent;
    this.margin = margin;
  }

  public String getTitle() { return title; }
  public int getIndent() { return indent; }
  public BeMargin getMargin() { return margin; }
}
