// Stand-in for the host platform: only what this project calls.
package com.intellij.execution.testframework.sm;

import com.intellij.execution.testframework.TestConsoleProperties;
import com.intellij.execution.testframework.sm.runner.OutputToGeneralTestEventsConverter;

/** Console properties that bring their own converter of the test process output. */
public interface SMCustomMessagesParsing {
  OutputToGeneralTestEventsConverter createTestEventsConverter(String testFrameworkName, TestConsoleProperties consoleProperties);
}
