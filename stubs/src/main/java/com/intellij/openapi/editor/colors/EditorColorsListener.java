// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.editor.colors;

/** Told when the global color scheme changes. */
@FunctionalInterface
public interface EditorColorsListener {
  void globalSchemeChange(EditorColorsScheme scheme);
}
