// Stand-in for the host platform: only what this project calls.
package com.intellij.execution.testframework.sm.runner;

import com.intellij.execution.Executor;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.testframework.TestConsoleProperties;

/** The settings of a test console of a run configuration. */
public class SMTRunnerConsoleProperties extends TestConsoleProperties {
  private final RunConfiguration myConfiguration;

  public SMTRunnerConsoleProperties(RunConfiguration configuration, String testFrameworkName, Executor executor) {
    super(configuration.getProject(), executor, testFrameworkName);
    myConfiguration = configuration;
  }

  public RunConfiguration getConfiguration() { return myConfiguration; }
}
