// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.editor.colors;

/** Keys of the editor's own colours. */
public interface EditorColors {
  TextAttributesKey SEARCH_RESULT_ATTRIBUTES = TextAttributesKey.createTextAttributesKey("SEARCH_RESULT_ATTRIBUTES");
}
