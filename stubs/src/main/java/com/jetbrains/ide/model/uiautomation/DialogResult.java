// Stand-in for the host platform: only what this project calls.
package com.jetbrains.ide.model.uiautomation;

/** How a dialog or popup was closed on the other side. */
public enum DialogResult {
  OK, CANCEL, CLOSE
}
