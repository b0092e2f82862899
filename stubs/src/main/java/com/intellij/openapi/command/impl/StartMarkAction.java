// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.command.impl;

import com.intellij.openapi.editor.Editor;
import org.jetbrains.annotations.Nullable;

/** Marks the start of an in-place refactoring in an editor; no in-place refactoring runs here, so none is found. */
public final class StartMarkAction {
  private StartMarkAction() { }

  public static @Nullable StartMarkAction canStart(Editor editor) {
    return null;
  }
}
