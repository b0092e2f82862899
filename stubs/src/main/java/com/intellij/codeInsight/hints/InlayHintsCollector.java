// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.hints;

import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;

/** Visits the elements of a file and puts their hints into the sink; false stops the walk. */
public interface InlayHintsCollector {
  boolean collect(PsiElement element, Editor editor, InlayHintsSink sink);
}
