// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.daemon.impl;

import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.util.Processor;
import org.jetbrains.annotations.NotNull;

/** The highlighting daemon's store of highlights; this start keeps none in documents, so there is none to visit. */
public final class DaemonCodeAnalyzerEx {
  private DaemonCodeAnalyzerEx() {
  }

  /** Visits the highlights of at least the severity in the range until the processor returns false; false if it stopped. */
  public static boolean processHighlights(@NotNull Document document, @NotNull Project project, @NotNull HighlightSeverity minSeverity,
                                          int startOffset, int endOffset, @NotNull Processor<? super HighlightInfo> processor) {
    return true;
  }
}
