// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.hints;

import com.intellij.codeInsight.hints.presentation.PresentationFactory;
import com.intellij.openapi.editor.Editor;

/** A collector with a presentation factory for its editor. */
public abstract class FactoryInlayHintsCollector implements InlayHintsCollector {
  private final PresentationFactory myFactory;

  protected FactoryInlayHintsCollector(Editor editor) {
    myFactory = new PresentationFactory(editor);
  }

  public PresentationFactory getFactory() { return myFactory; }
}
