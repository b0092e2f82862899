// Stand-in for the host platform: only what this project calls.
package com.intellij.execution.testframework.sm;

import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessListener;
import com.intellij.execution.testframework.TestConsoleProperties;
import com.intellij.execution.testframework.sm.runner.OutputToGeneralTestEventsConverter;
import com.intellij.execution.testframework.sm.runner.SMTestProxy;
import com.intellij.execution.testframework.sm.runner.ui.SMTRunnerConsoleView;
import com.intellij.openapi.util.Key;
import jetbrains.buildServer.messages.serviceMessages.ServiceMessage;

import java.util.HashMap;
import java.util.Map;

/** Joins a test process to a test console: its output goes through the converter, the events build the tree. */
public final class SMTestRunnerConnectionUtil {
  private SMTestRunnerConnectionUtil() { }

  public static SMTRunnerConsoleView createAndAttachConsole(String testFrameworkName, ProcessHandler processHandler,
                                                           TestConsoleProperties consoleProperties) {
    SMTRunnerConsoleView console = new SMTRunnerConsoleView(consoleProperties);
    OutputToGeneralTestEventsConverter converter = consoleProperties instanceof SMCustomMessagesParsing parsing
      ? parsing.createTestEventsConverter(testFrameworkName, consoleProperties)
      : new OutputToGeneralTestEventsConverter(testFrameworkName, consoleProperties);
    Map<String, SMTestProxy> nodes = new HashMap<>();
    nodes.put("0", console.getTestsRootNode());
    converter.setVisitor(message -> onEvent(message, nodes, console));
    processHandler.addProcessListener(new ProcessListener() {
      @Override
      public void onTextAvailable(ProcessEvent event, Key outputType) {
        synchronized (converter) {
          converter.process(event.getText(), outputType);
        }
      }

      @Override
      public void processTerminated(ProcessEvent event) {
        synchronized (converter) {
          converter.flushBufferOnProcessTermination(event.getExitCode());
          SMTestProxy root = console.getTestsRootNode();
          terminateRunning(root);
          // a test process that ended with an error while no test failed (a build that failed, say) fails the root
          if (event.getExitCode() != 0 && !root.isDefect()) root.setTestFailed("Process finished with exit code " + event.getExitCode());
          root.setFinished();
        }
      }
    });
    return console;
  }

  /** Each test or suite under the node still running when the process ended is terminated, as the host marks it. */
  private static void terminateRunning(SMTestProxy node) {
    for (SMTestProxy child : node.getChildren()) {
      if (!child.isFinal()) child.setTerminated();
      terminateRunning(child);
    }
  }

  private static void onEvent(ServiceMessage message, Map<String, SMTestProxy> nodes, SMTRunnerConsoleView console) {
    Map<String, String> attributes = message.getAttributes();
    String id = attributes.get("nodeId");
    SMTestProxy node = id != null ? nodes.get(id) : null;
    switch (message.getMessageName()) {
      case "testSuiteStarted", "testStarted" -> {
        SMTestProxy parent = nodes.getOrDefault(attributes.getOrDefault("parentNodeId", "0"), console.getTestsRootNode());
        SMTestProxy child = new SMTestProxy(attributes.get("name"), message.getMessageName().equals("testSuiteStarted"));
        parent.addChild(child);
        nodes.put(id, child);
      }
      case "testFailed" -> { if (node != null) node.setTestFailed(attributes.get("message")); }
      case "testIgnored" -> { if (node != null) node.setTestIgnored(); }
      case "testFinished", "testSuiteFinished" -> { if (node != null) node.setFinished(); }
      case "testStdOut", "testStdErr" -> {
        if (node != null) node.addOutput(attributes.get("out"));
        // a test's output shows in the console too, where the console's filters see it
        console.print(attributes.get("out"), message.getMessageName().equals("testStdErr")
                                             ? com.intellij.execution.ui.ConsoleViewContentType.ERROR_OUTPUT
                                             : com.intellij.execution.ui.ConsoleViewContentType.NORMAL_OUTPUT);
      }
      case "message" -> console.print(attributes.get("text"), com.intellij.execution.ui.ConsoleViewContentType.NORMAL_OUTPUT);
      default -> { }
    }
  }
}
