// Stand-in for the host platform: the launcher's `run <file>`, the host's "Run" of the configuration made from a file.
package com.intellij.idea.commands;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.Executor;
import com.intellij.execution.actions.ConfigurationContext;
import com.intellij.execution.actions.ConfigurationFromContext;
import com.intellij.execution.actions.LazyRunConfigurationProducer;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.executors.DefaultRunExecutor;
import com.intellij.execution.impl.ConsoleViewImpl;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.runners.ProgramRunner;
import com.intellij.execution.ui.RunContentDescriptor;
import com.intellij.idea.LauncherCommand;
import com.intellij.idea.PluginDescriptors;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.List;

/**
 * The registered run configuration producers make a configuration from the file, the registered program runner that
 * can run it starts it; the console's text is printed once the process ended.
 */
public final class RunCommand implements LauncherCommand {
  @Override
  public int run(Project project, List<String> args, PrintStream out) throws Exception {
    if (args.isEmpty()) {
      out.println("usage: run <file>");
      return 2;
    }
    RunContentDescriptor descriptor;
    try {
      RunConfiguration configuration = configurationFromFile(project, args.get(0), out);
      descriptor = configuration == null ? null : start(project, configuration, DefaultRunExecutor.getRunExecutorInstance(), System.in, out);
    }
    catch (ExecutionException e) {
      out.println(e.getMessage());
      return 1;
    }
    if (descriptor == null) return 1;
    Integer exitCode = descriptor.getProcessHandler().getExitCode();
    if (descriptor.getExecutionConsole() instanceof ConsoleViewImpl console) out.print(console.getText());
    out.println("Process finished with exit code " + exitCode);
    return 0;
  }

  /**
   * The configuration the producers make from the file (from the first element of the line, for `file:line`), or null
   * (told on out) when none fits; of several, as the host prefers, the one made from an element inside the others'.
   */
  public static RunConfiguration configurationFromFile(Project project, String name, PrintStream out) {
    java.util.regex.Matcher at = java.util.regex.Pattern.compile("(.+):(\\d+)").matcher(name);
    PsiFile file = CommandFiles.psiFile(project, at.matches() ? at.group(1) : name);
    PsiElement location = file;
    if (at.matches()) {
      com.intellij.openapi.editor.Document document = PsiDocumentManager.getInstance(project).getDocument(file);
      int line = Integer.parseInt(at.group(2)) - 1;
      if (line < 0 || line >= document.getLineCount()) throw new IllegalArgumentException("no line " + at.group(2) + " in " + file.getName());
      int offset = document.getLineStartOffset(line);
      while (offset < document.getLineEndOffset(line) && Character.isWhitespace(document.getCharsSequence().charAt(offset))) offset++;
      location = file.findElementAt(offset);
    }
    ConfigurationContext context = new ConfigurationContext(location);
    ConfigurationFromContext best = null;
    for (Object producer : PluginDescriptors.extensions("com.intellij.runConfigurationProducer")) {
      if (!(producer instanceof LazyRunConfigurationProducer<?> p)) continue;
      ConfigurationFromContext fromContext = p.createConfigurationFromContext(context);
      if (fromContext != null && (best == null || PsiTreeUtil.isAncestor(best.getSourceElement(), fromContext.getSourceElement(), true))) {
        best = fromContext;
      }
    }
    if (best != null) return best.getConfiguration();
    out.println("no run configuration for " + name);
    return null;
  }

  /** Starts the configuration made from the file with a registered runner of the executor, and waits for its end. */
  static RunContentDescriptor start(Project project, String name, Executor executor, PrintStream out) throws ExecutionException {
    RunConfiguration configuration = configurationFromFile(project, name, out);
    return configuration == null ? null : start(project, configuration, executor, out);
  }

  /** Starts the configuration with a registered runner of the executor, and waits for its end. */
  public static RunContentDescriptor start(Project project, RunConfiguration configuration, Executor executor, PrintStream out)
    throws ExecutionException {
    return start(project, configuration, executor, null, out);
  }

  /**
   * Starts the configuration with a registered runner of the executor, hands the input (if any) to the process as the
   * console hands it what is typed, closing the process's input at the input's end, and waits for its end.
   */
  public static RunContentDescriptor start(Project project, RunConfiguration configuration, Executor executor, InputStream input,
                                           PrintStream out) throws ExecutionException {
    ProgramRunner<?> runner = null;
    for (Object r : PluginDescriptors.extensions("com.intellij.programRunner")) {
      if (r instanceof ProgramRunner<?> pr && pr.canRun(executor.getId(), configuration)) {
        runner = pr;
        break;
      }
    }
    if (runner == null) {
      out.println("no runner for " + configuration.getName());
      return null;
    }
    RunContentDescriptor[] started = new RunContentDescriptor[1];
    ExecutionEnvironment environment = new ExecutionEnvironment(executor, runner, configuration, project);
    environment.setCallback(descriptor -> started[0] = descriptor);
    runner.execute(environment);
    if (started[0] == null) return null;
    ProcessHandler handler = started[0].getProcessHandler();
    handler.startNotify();
    if (input != null) handInput(handler, input);
    handler.waitFor();
    return started[0];
  }

  /** Hands the input to the process as the console hands it what is typed, closing the process's input at its end. */
  static void handInput(ProcessHandler handler, InputStream input) {
    Thread typing = new Thread(() -> {
      try (OutputStream processInput = handler.getProcessInput()) {
        byte[] typed = new byte[8192];
        for (int n; (n = input.read(typed)) >= 0; processInput.flush()) processInput.write(typed, 0, n);
      }
      catch (IOException ignored) { } // the process ended before it read all
    }, "run input");
    typing.setDaemon(true);
    typing.start();
  }
}
