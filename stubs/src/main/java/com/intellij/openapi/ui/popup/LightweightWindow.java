// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.ui.popup;

/** A window drawn inside the IDE frame: a popup or a balloon. */
public interface LightweightWindow {
}
