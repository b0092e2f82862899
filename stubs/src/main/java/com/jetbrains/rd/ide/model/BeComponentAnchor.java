// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.ide.model;

/** A point of a component's bounds. */
public enum BeComponentAnchor {
  TOP_LEFT, TOP_CENTER, TOP_RIGHT, CENTER_LEFT, CENTER, CENTER_RIGHT, BOTTOM_LEFT, BOTTOM_CENTER, BOTTOM_RIGHT
}
