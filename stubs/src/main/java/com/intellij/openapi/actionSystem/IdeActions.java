// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.actionSystem;

/** Ids of the host's own actions. */
public interface IdeActions {
  String ACTION_EDITOR_ENTER = "EditorEnter";
  String ACTION_GOTO_IMPLEMENTATION = "GotoImplementation";
}
