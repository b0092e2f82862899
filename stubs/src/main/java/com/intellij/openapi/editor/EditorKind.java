// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.editor;

/** What an editor is used for. */
public enum EditorKind {
  UNTYPED, MAIN_EDITOR, CONSOLE, PREVIEW, DIFF
}
