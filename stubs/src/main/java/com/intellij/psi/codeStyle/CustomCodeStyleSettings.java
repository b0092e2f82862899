// Stand-in for the host platform: only what this project calls.
package com.intellij.psi.codeStyle;

/** A language's own part of the code style settings, kept in its container. */
public abstract class CustomCodeStyleSettings {
  private final String tagName;
  private final CodeStyleSettings container;

  protected CustomCodeStyleSettings(String tagName, CodeStyleSettings container) {
    this.tagName = tagName;
    this.container = container;
  }

  public String getTagName() { return tagName; }

  public CodeStyleSettings getContainer() { return container; }
}
