// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.daemon.impl;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.markup.AnalyzerStatus;
import com.intellij.openapi.editor.markup.PassWrapper;
import com.intellij.openapi.project.Project;

import java.util.ArrayList;
import java.util.List;

/** The inspection status shown for an editor: the passes still running and whether analysis is done. */
public class TrafficLightRenderer {
  private final Project project;
  private final Editor editor;

  public TrafficLightRenderer(Project project, Editor editor) {
    this.project = project;
    this.editor = editor;
  }

  public Project getProject() { return project; }

  public Editor getEditor() { return editor; }

  /** The state of the highlighting: no pass of the host runs here, so analysis is finished. */
  public static class DaemonCodeAnalyzerStatus {
    public boolean errorAnalyzingFinished = true;
    public List<PassWrapper> passes = new ArrayList<>();
  }

  protected DaemonCodeAnalyzerStatus getDaemonCodeAnalyzerStatus(SeverityRegistrar severityRegistrar) {
    return new DaemonCodeAnalyzerStatus();
  }

  public AnalyzerStatus getStatus() {
    DaemonCodeAnalyzerStatus status = getDaemonCodeAnalyzerStatus(SeverityRegistrar.getSeverityRegistrar(project));
    return new AnalyzerStatus(status.passes, status.errorAnalyzingFinished);
  }
}
