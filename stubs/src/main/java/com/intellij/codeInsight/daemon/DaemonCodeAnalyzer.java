// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.daemon;

import com.intellij.openapi.project.Project;

/** The background highlighting of open files; with no editor open there is nothing to re-highlight, so a restart is only counted. */
@com.intellij.openapi.components.Service(com.intellij.openapi.components.Service.Level.PROJECT)
public class DaemonCodeAnalyzer {
  private final Project project;
  private volatile int restarts;

  public DaemonCodeAnalyzer(Project project) { this.project = project; }

  public static DaemonCodeAnalyzer getInstance(Project project) { return project.getService(DaemonCodeAnalyzer.class); }

  public void restart() { restarts++; }

  public void restart(Object reason) { restarts++; }

  public void restart(com.intellij.psi.PsiFile file) { restarts++; }

  public void restart(com.intellij.psi.PsiFile file, Object reason) { restarts++; }

  public int getRestartCount() { return restarts; }
}
