// Stand-in for the host platform: only what this project calls.
package com.intellij.util.ui;

/** A component that shows a text while it is empty. */
public interface ComponentWithEmptyText {
  StatusText getEmptyText();
}
