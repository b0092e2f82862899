// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.lookup;

import com.intellij.openapi.editor.Editor;

/** A completion list shown in an editor. */
public interface Lookup {
  Editor getEditor();
}
