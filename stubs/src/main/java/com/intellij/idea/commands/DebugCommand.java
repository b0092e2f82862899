// Stand-in for the host platform: the launcher's `debug <file>[:<line>]`, the host's "Debug" of the configuration made from a file.
package com.intellij.idea.commands;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.Executor;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.executors.DefaultDebugExecutor;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.runners.ProgramRunner;
import com.intellij.execution.ui.RunContentDescriptor;
import com.intellij.idea.LauncherCommand;
import com.intellij.idea.PluginDescriptors;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.xdebugger.XDebugSession;
import com.intellij.xdebugger.XSourcePosition;
import com.intellij.xdebugger.XDebuggerManager;
import com.intellij.xdebugger.breakpoints.XBreakpointManager;
import com.intellij.xdebugger.breakpoints.XLineBreakpoint;
import com.intellij.xdebugger.frame.XCompositeNode;
import com.intellij.xdebugger.frame.XStackFrame;
import com.intellij.xdebugger.frame.XValueChildrenList;
import com.intellij.xdebugger.frame.XValueContainer;
import com.intellij.xdebugger.frame.XValueNode;
import com.intellij.xdebugger.frame.XValuePlace;
import com.intellij.xdebugger.frame.presentation.XValuePresentation;
import com.intellij.xdebugger.impl.XDebugSessionImpl;

import java.io.PrintStream;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/**
 * A line breakpoint is set (when a line is given), the configuration the producers make from the file is started with a
 * registered runner of the "Debug" executor, and at the stop the top frame's variables are printed as the variables
 * tree shows them.
 */
public final class DebugCommand implements LauncherCommand {
  private static final long TIMEOUT_SECONDS = 120;

  @Override
  public int run(Project project, List<String> args, PrintStream out) throws Exception {
    if (args.isEmpty()) {
      out.println("usage: debug <file>[:<line>]");
      return 2;
    }
    String name = args.get(0);
    int line = -1;
    int colon = name.lastIndexOf(':');
    if (colon > 0 && name.substring(colon + 1).matches("\\d+")) {
      line = Integer.parseInt(name.substring(colon + 1));
      name = name.substring(0, colon);
    }
    XDebuggerManager manager = XDebuggerManager.getInstance(project);
    XBreakpointManager breakpoints = manager.getBreakpointManager();
    XLineBreakpoint<Object> breakpoint = line < 1 ? null : breakpoints.addLineBreakpoint(
      VfsUtilCore.pathToUrl(Path.of(CommandFiles.virtualFile(project, name).getPath()).toRealPath().toString()), line - 1, null);
    try {
      RunConfiguration configuration = RunCommand.configurationFromFile(project, name, out);
      if (configuration == null) return 1;
      RunContentDescriptor descriptor;
      try {
        descriptor = start(project, configuration, DefaultDebugExecutor.getDebugExecutorInstance(), out);
      }
      catch (ExecutionException e) {
        out.println(e.getMessage());
        return 1;
      }
      if (descriptor == null) return 1;
      // as run does, the start's input goes to the program (Delve's input, which the program it starts reads)
      RunCommand.handInput(descriptor.getProcessHandler(), System.in);
      XDebugSession session = manager.getCurrentSession();
      try {
        // as the editor's gutter shows it, a breakpoint the debugger could not set
        String refused = breakpoint != null && session instanceof XDebugSessionImpl impl ? impl.getBreakpointError(breakpoint) : null;
        if (refused != null) {
          out.println("Cannot stop at line " + line + ": " + refused);
          return 1;
        }
        if (session instanceof XDebugSessionImpl impl && impl.waitForSuspend(TimeUnit.SECONDS.toMillis(TIMEOUT_SECONDS))) {
          XStackFrame frame = session.getCurrentStackFrame();
          XSourcePosition position = frame == null ? null : frame.getSourcePosition();
          out.println(position == null ? "Stopped at an unknown place" : "Stopped at " + where(project, position));
          printFrame(frame, out);
        }
        else {
          out.println("The program did not stop");
        }
      }
      finally {
        if (session != null) session.stop();
        if (!descriptor.getProcessHandler().waitFor(TimeUnit.SECONDS.toMillis(10))) descriptor.getProcessHandler().destroyProcess();
        descriptor.getProcessHandler().waitFor();
      }
      out.println("Process finished with exit code " + descriptor.getProcessHandler().getExitCode());
      return 0;
    }
    finally {
      if (breakpoint != null) breakpoints.removeBreakpoint(breakpoint);
    }
  }

  /** The position's file, relative to the project folder when it lies inside, and its 1-based line. */
  private static String where(Project project, XSourcePosition position) throws java.io.IOException {
    Path file = Path.of(position.getFile().getPath());
    Path base = project.getBasePath() == null ? null : Path.of(project.getBasePath()).toRealPath();
    return (base != null && file.startsWith(base) ? base.relativize(file) : file) + ":" + (position.getLine() + 1);
  }

  /** Starts the configuration with a registered runner of the executor; the descriptor of the started run, or null. */
  private static RunContentDescriptor start(Project project, RunConfiguration configuration, Executor executor, PrintStream out)
    throws ExecutionException {
    for (Object r : PluginDescriptors.extensions("com.intellij.programRunner")) {
      if (r instanceof ProgramRunner<?> runner && runner.canRun(executor.getId(), configuration)) {
        RunContentDescriptor[] started = new RunContentDescriptor[1];
        ExecutionEnvironment environment = new ExecutionEnvironment(executor, runner, configuration, project);
        environment.setCallback(descriptor -> started[0] = descriptor);
        runner.execute(environment);
        return started[0];
      }
    }
    out.println("no runner to debug " + configuration.getName());
    return null;
  }

  /**
   * One line per variable of the frame: its name, the separator, the value and the type as its presentation gives them;
   * under a variable that has children, its children one level down, as the variables tree shows them when opened.
   */
  private static void printFrame(XStackFrame frame, PrintStream out) throws Exception {
    if (frame != null) printChildren(frame, "", out);
  }

  private static void printChildren(XValueContainer container, String indent, PrintStream out) throws Exception {
    CompletableFuture<XValueChildrenList> children = new CompletableFuture<>();
    container.computeChildren(new XCompositeNode() {
      @Override public void addChildren(XValueChildrenList list, boolean last) { children.complete(list); }
      @Override public void setErrorMessage(String errorMessage) { children.completeExceptionally(new Exception(errorMessage)); }
    });
    XValueChildrenList list = children.get(TIMEOUT_SECONDS, TimeUnit.SECONDS);
    for (int i = 0; i < list.size(); i++) {
      CompletableFuture<XValuePresentation> shown = new CompletableFuture<>();
      boolean[] opens = new boolean[1];
      XValueNode node = (icon, presentation, hasChildren) -> {
        opens[0] = hasChildren;
        shown.complete(presentation);
      };
      list.getValue(i).computePresentation(node, XValuePlace.TREE);
      XValuePresentation presentation = shown.get(TIMEOUT_SECONDS, TimeUnit.SECONDS);
      StringBuilder text = new StringBuilder();
      presentation.renderValue(new XValuePresentation.XValueTextRenderer() {
        @Override public void renderValue(String value) { text.append(value); }
        @Override public void renderStringValue(String value) { text.append('"').append(value).append('"'); }
        @Override public void renderNumericValue(String value) { text.append(value); }
        @Override public void renderKeywordValue(String value) { text.append(value); }
        @Override public void renderComment(String comment) { text.append(comment); }
        @Override public void renderSpecialSymbol(String symbol) { text.append(symbol); }
        @Override public void renderError(String error) { text.append("error: ").append(error); }
      });
      String type = presentation.getType();
      out.println(indent + list.getName(i) + presentation.getSeparator() + text + (type == null || type.isEmpty() ? "" : " (" + type + ")"));
      if (opens[0] && indent.isEmpty()) printChildren(list.getValue(i), "  ", out);
    }
  }
}
