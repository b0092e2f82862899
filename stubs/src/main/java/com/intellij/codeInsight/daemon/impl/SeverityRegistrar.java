// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.daemon.impl;

import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.openapi.project.Project;

import java.util.List;

/** The severities known to the project, from the least to the most severe. */
public class SeverityRegistrar {
  private static final SeverityRegistrar INSTANCE = new SeverityRegistrar();

  public static SeverityRegistrar getSeverityRegistrar(Project project) { return INSTANCE; }

  public List<HighlightSeverity> getAllSeverities() {
    return List.of(HighlightSeverity.INFORMATION, HighlightSeverity.WEAK_WARNING, HighlightSeverity.WARNING, HighlightSeverity.ERROR);
  }
}
