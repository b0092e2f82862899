// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.editor;

/** How an editor scrolls to a place. */
public enum ScrollType { RELATIVE, CENTER, MAKE_VISIBLE, CENTER_UP, CENTER_DOWN }
