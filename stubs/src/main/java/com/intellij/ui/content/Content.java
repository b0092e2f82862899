// Stand-in for the host platform: only what this project calls.
package com.intellij.ui.content;

/** A tab of a tool window. */
public interface Content {
  String getDisplayName();
}
