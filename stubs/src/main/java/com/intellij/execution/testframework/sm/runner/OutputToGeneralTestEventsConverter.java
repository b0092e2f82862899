// Stand-in for the host platform: only what this project calls.
package com.intellij.execution.testframework.sm.runner;

import com.intellij.execution.testframework.TestConsoleProperties;
import com.intellij.openapi.util.Key;
import jetbrains.buildServer.messages.serviceMessages.ServiceMessage;
import jetbrains.buildServer.messages.serviceMessages.ServiceMessageVisitor;

/**
 * Turns a test process's output into test events: each line that holds a service message is handed, parsed, to the
 * visitor (the test tree); the rest is plain output.
 */
public class OutputToGeneralTestEventsConverter {
  private final String myTestFrameworkName;
  private final TestConsoleProperties myConsoleProperties;
  private ServiceMessageVisitor myVisitor;

  public OutputToGeneralTestEventsConverter(String testFrameworkName, TestConsoleProperties consoleProperties) {
    myTestFrameworkName = testFrameworkName;
    myConsoleProperties = consoleProperties;
  }

  public String getTestFrameworkName() { return myTestFrameworkName; }

  public TestConsoleProperties getConsoleProperties() { return myConsoleProperties; }

  /** The receiver of the test events (the test tree). */
  public void setVisitor(ServiceMessageVisitor visitor) { myVisitor = visitor; }

  public ServiceMessageVisitor getVisitor() { return myVisitor; }

  /** One line of the process's output. */
  public void process(String text, Key<?> outputType) {
    processServiceMessages(text, outputType, myVisitor);
  }

  /** True when the text was a service message and went to the visitor. */
  protected boolean processServiceMessages(String text, Key<?> outputType, ServiceMessageVisitor visitor) {
    ServiceMessage message = ServiceMessage.parse(text);
    if (message == null) return false;
    if (visitor != null) message.visit(visitor);
    return true;
  }

  public void flushBufferOnProcessTermination(int exitCode) { }

  public void dispose() { }
}
