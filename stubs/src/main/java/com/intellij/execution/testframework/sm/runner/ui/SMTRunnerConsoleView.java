// Stand-in for the host platform: only what this project calls.
package com.intellij.execution.testframework.sm.runner.ui;

import com.intellij.execution.impl.ConsoleViewImpl;
import com.intellij.execution.testframework.TestConsoleProperties;
import com.intellij.execution.testframework.sm.runner.SMTestProxy;

/** The test console: the output text and the test tree the events build. */
public class SMTRunnerConsoleView extends ConsoleViewImpl {
  private final TestConsoleProperties myProperties;
  private final SMTestProxy myRoot = new SMTestProxy("[root]", true);

  public SMTRunnerConsoleView(TestConsoleProperties properties) {
    super(properties.getProject(), true);
    myProperties = properties;
  }

  public TestConsoleProperties getProperties() { return myProperties; }

  public SMTestProxy getTestsRootNode() { return myRoot; }
}
