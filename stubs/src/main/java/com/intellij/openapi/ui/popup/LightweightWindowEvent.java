// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.ui.popup;

/** A popup or balloon was shown or closed (and whether with OK). */
public class LightweightWindowEvent {
  private final LightweightWindow window;
  private final boolean ok;

  public LightweightWindowEvent(LightweightWindow window) { this(window, false); }

  public LightweightWindowEvent(LightweightWindow window, boolean ok) {
    this.window = window;
    this.ok = ok;
  }

  public LightweightWindow getWindow() { return window; }

  public boolean isOk() { return ok; }
}
