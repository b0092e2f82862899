// Stand-in for the host platform: only what this project calls.
package com.intellij.refactoring.move;

/** Told when a move refactoring is done. */
public interface MoveCallback {
  void refactoringCompleted();
}
