// Stand-in for the host platform: the launcher's `test <file>`, the host's "Run" of the test configuration made from a file.
package com.intellij.idea.commands;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.executors.DefaultRunExecutor;
import com.intellij.execution.testframework.sm.runner.SMTestProxy;
import com.intellij.execution.testframework.sm.runner.ui.SMTRunnerConsoleView;
import com.intellij.execution.ui.RunContentDescriptor;
import com.intellij.idea.LauncherCommand;
import com.intellij.openapi.project.Project;

import java.io.PrintStream;
import java.util.List;

/** Runs the test configuration the producers make from the file and prints the test tree its events built. */
public final class TestCommand implements LauncherCommand {
  @Override
  public int run(Project project, List<String> args, PrintStream out) throws Exception {
    if (args.isEmpty()) {
      out.println("usage: test <file>[:<line>]");
      return 2;
    }
    RunContentDescriptor descriptor;
    try {
      descriptor = RunCommand.start(project, args.get(0), DefaultRunExecutor.getRunExecutorInstance(), out);
    }
    catch (ExecutionException e) {
      out.println(e.getMessage());
      return 1;
    }
    return descriptor == null ? 1 : report(descriptor, out);
  }

  /** Prints the test tree of the run (and the console's other text); 1 when the run has no test console. */
  public static int report(RunContentDescriptor descriptor, PrintStream out) {
    if (!(descriptor.getExecutionConsole() instanceof SMTRunnerConsoleView console)) {
      out.println(descriptor.getDisplayName() + " gave no test console");
      return 1;
    }
    SMTestProxy root = console.getTestsRootNode();
    for (SMTestProxy child : root.getChildren()) print(child, "", out);
    String text = console.getText();
    if (!text.isEmpty()) out.print(text);
    out.println(root.isDefect() ? "Tests failed" : hasTest(root) ? "Tests passed" : "No tests were found");
    return 0;
  }

  /** Whether a test (not a suite) ran under the node. */
  private static boolean hasTest(SMTestProxy node) {
    for (SMTestProxy child : node.getChildren()) if (!child.isSuite() || hasTest(child)) return true;
    return false;
  }

  /** One line per node, its state then its name, children indented under it. */
  static void print(SMTestProxy node, String indent, PrintStream out) {
    String state = node.isTerminated() ? "TERM" : node.isDefect() ? "FAIL" : node.isIgnored() ? "SKIP" : node.isPassed() ? "PASS" : "----";
    out.println(indent + state + " " + node.getName());
    for (SMTestProxy child : node.getChildren()) print(child, indent + "  ", out);
  }
}
