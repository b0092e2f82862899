// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.editor;

/** Draws an inlay of an editor. */
public interface EditorCustomElementRenderer {
}
