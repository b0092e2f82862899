// Stand-in for the host platform: only what this project calls.
package com.intellij.execution.runners;

import com.intellij.execution.Executor;
import com.intellij.execution.configurations.RunProfile;
import com.intellij.openapi.project.Project;

/** What one start of a run profile goes with: its executor, runner and project. */
public class ExecutionEnvironment {
  private final Executor myExecutor;
  private final ProgramRunner<?> myRunner;
  private final RunProfile myRunProfile;
  private final Project myProject;
  private ProgramRunner.Callback myCallback;

  public ExecutionEnvironment(Executor executor, ProgramRunner<?> runner, RunProfile runProfile, Project project) {
    myExecutor = executor;
    myRunner = runner;
    myRunProfile = runProfile;
    myProject = project;
  }

  public Executor getExecutor() { return myExecutor; }

  public ProgramRunner<?> getRunner() { return myRunner; }

  public RunProfile getRunProfile() { return myRunProfile; }

  public Project getProject() { return myProject; }

  public void setCallback(ProgramRunner.Callback callback) { myCallback = callback; }

  public ProgramRunner.Callback getCallback() { return myCallback; }

  private com.intellij.execution.ui.RunContentDescriptor myContentToReuse;

  /** The run's tab to show this run in again; none unless set. */
  public com.intellij.execution.ui.RunContentDescriptor getContentToReuse() { return myContentToReuse; }

  public void setContentToReuse(com.intellij.execution.ui.RunContentDescriptor contentToReuse) { myContentToReuse = contentToReuse; }
}
