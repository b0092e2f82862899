// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.editor.ex;

import com.intellij.openapi.editor.Editor;

/** An editor as the editor factory makes it. */
public interface EditorEx extends Editor {
}
