// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.editor.markup;

import java.util.List;

/** The inspection status of an editor: the passes shown and whether analysis is finished. */
public class AnalyzerStatus {
  private final List<PassWrapper> passes;
  private final boolean analyzingFinished;

  public AnalyzerStatus(List<PassWrapper> passes, boolean analyzingFinished) {
    this.passes = List.copyOf(passes);
    this.analyzingFinished = analyzingFinished;
  }

  public List<PassWrapper> getPasses() { return passes; }

  public boolean isAnalyzingFinished() { return analyzingFinished; }

  public AnalyzerStatus withPasses(List<PassWrapper> passes) { return new AnalyzerStatus(passes, analyzingFinished); }
}
