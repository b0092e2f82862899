// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.editor.actions.lists;

/** What a split or join does with a comma after the list's last element. */
public enum TrailingComma {
  ADD_IF_NOT_EXISTS, REMOVE_IF_EXISTS, IGNORE
}
