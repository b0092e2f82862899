// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.editor.actions.lists;

/** Whether a list is being joined onto one line or split onto one line per element. */
public enum JoinOrSplit {
  JOIN, SPLIT
}
