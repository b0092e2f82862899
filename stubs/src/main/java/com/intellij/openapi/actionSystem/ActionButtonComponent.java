// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.actionSystem;

/** A component that looks like an action button: it reports whether it is pressed, hovered or selected. */
public interface ActionButtonComponent {
  int NORMAL = 0;
  int POPPED = 1;
  int PUSHED = -1;
  int SELECTED = 2;

  int getPopState();
}
