// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.ide.model;

/** Asks the guest to open an editor composite, focused or not. */
public final class OpenWithFocusRequest {
  private final boolean focus;

  public OpenWithFocusRequest(boolean focus) { this.focus = focus; }

  public boolean getFocus() { return focus; }
}
