// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.daemon.impl;

import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiFile;

/** Supplies the renderer of an editor's inspection status, or null to leave it to the host. */
public interface TrafficLightRendererContributor {
  TrafficLightRenderer createRenderer(Editor editor, PsiFile file);
}
