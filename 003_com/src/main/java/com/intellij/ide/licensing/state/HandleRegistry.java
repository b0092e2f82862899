package com.intellij.ide.licensing.state;

import com.intellij.ide.remote.ProjectHandle;

/**
 * The guard table of the licence state. While it is set (never null here) the licence state runs its full checks;
 * nothing clears it.
 */
final class HandleRegistry {
  private static final ProjectHandle[] HANDLES = new ProjectHandle[0];

  private HandleRegistry() {
  }

  static ProjectHandle[] getHandles() {
    return HANDLES;
  }
}
