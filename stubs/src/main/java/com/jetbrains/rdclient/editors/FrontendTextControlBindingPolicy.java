// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rdclient.editors;

import com.intellij.openapi.editor.Editor;
import com.intellij.util.ThreeState;

/** Decides whether an editor of the frontend is bound to a text control of the backend. */
public interface FrontendTextControlBindingPolicy {
  ThreeState shouldBind(Editor editor);
}
