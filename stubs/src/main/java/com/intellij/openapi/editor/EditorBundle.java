// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.editor;

/** The host editor's texts; their resources are not here, so a message is its key. */
public final class EditorBundle {
  private EditorBundle() { }

  public static String message(String key, Object... params) { return key; }
}
