// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.editor.actions;

/** Editor action helpers: the group ids of typing and deleting commands. */
public final class EditorActionUtil {
  public static final Object EDIT_COMMAND_GROUP = new Object() { @Override public String toString() { return "EditGroup"; } };
  public static final Object DELETE_COMMAND_GROUP = new Object() { @Override public String toString() { return "DeleteGroup"; } };

  private EditorActionUtil() { }
}
