// Stand-in for the host platform: only what this project calls.
package com.intellij.execution.testframework;

import com.intellij.execution.Executor;
import com.intellij.openapi.project.Project;

/** The settings of a test console: the framework's name, its project and executor. */
public class TestConsoleProperties {
  private final Project myProject;
  private final Executor myExecutor;
  private final String myTestFrameworkName;

  public TestConsoleProperties(Project project, Executor executor, String testFrameworkName) {
    myProject = project;
    myExecutor = executor;
    myTestFrameworkName = testFrameworkName;
  }

  public Project getProject() { return myProject; }

  public Executor getExecutor() { return myExecutor; }

  public String getTestFrameworkName() { return myTestFrameworkName; }
}
