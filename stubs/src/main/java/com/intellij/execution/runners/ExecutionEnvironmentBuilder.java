// Stand-in for the host platform: only what this project calls.
package com.intellij.execution.runners;

import com.intellij.execution.Executor;
import com.intellij.execution.configurations.RunProfile;
import com.intellij.openapi.project.Project;

/** Builds the environment of a run: the project, the executor, the profile and the runner that can run it. */
public final class ExecutionEnvironmentBuilder {
  private final Project myProject;
  private final Executor myExecutor;
  private final RunProfile myProfile;

  private ExecutionEnvironmentBuilder(Project project, Executor executor, RunProfile profile) {
    myProject = project;
    myExecutor = executor;
    myProfile = profile;
  }

  public static ExecutionEnvironmentBuilder create(Project project, Executor executor, RunProfile profile) {
    return new ExecutionEnvironmentBuilder(project, executor, profile);
  }

  public ExecutionEnvironment build() {
    ProgramRunner<?> runner = null;
    for (ProgramRunner<?> candidate : ProgramRunner.PROGRAM_RUNNER_EP.getExtensionList()) {
      if (candidate.canRun(myExecutor.getId(), myProfile)) {
        runner = candidate;
        break;
      }
    }
    return new ExecutionEnvironment(myExecutor, runner, myProfile, myProject);
  }
}
