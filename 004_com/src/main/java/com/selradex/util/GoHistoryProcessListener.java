/*
 * Records every output chunk with its output type while a process runs. The output can later be
 * replayed into another process handler or a console, or read back as lists of text. Any stderr
 * text sets a flag, and together with the exit status that flag decides whether the output should
 * be shown.
 */
package com.selradex.util;

import com.intellij.execution.process.ProcessAdapter;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessOutputType;
import com.intellij.execution.process.ProcessOutputTypes;
import com.intellij.execution.ui.ConsoleView;
import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Pair;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Unmodifiable;

public class GoHistoryProcessListener extends ProcessAdapter {
  private static final Logger LOG = Logger.getInstance(GoHistoryProcessListener.class);
  /**
   * Keeps chunks in arrival order. The concurrent queue lets the output thread add chunks while
   * other threads iterate over them.
   */
  private final ConcurrentLinkedQueue<Pair<ProcessEvent, Key<?>>> myHistory = new ConcurrentLinkedQueue<>();
  private volatile boolean myHasErrors;

  @Override
  public void onTextAvailable(@NotNull ProcessEvent event, @NotNull Key outputType) {
    if (outputType == ProcessOutputTypes.STDERR) {
      myHasErrors = true;
    }
    if (LOG.isDebugEnabled()) {
      LOG.debug(outputType + ": " + event.getText());
    }
    myHistory.add(Pair.create(event, outputType));
  }

  public void apply(@NotNull ProcessHandler listener) {
    for (Pair<ProcessEvent, Key<?>> pair : myHistory) {
      // Replays the chunks in their recorded order, each with its original output type.
      listener.notifyTextAvailable(pair.getFirst().getText(), pair.getSecond());
    }
  }

  public void apply(@NotNull ConsoleView console) {
    for (Pair<ProcessEvent, Key<?>> pair : myHistory) {
      console.print(pair.getFirst().getText(), ConsoleViewContentType.getConsoleViewType(pair.getSecond()));
    }
  }

  public @NotNull @Unmodifiable List<String> getOutput() {
    return ContainerUtil.map(myHistory, pair -> pair.getFirst().getText());
  }

  public @NotNull List<String> getStdout() {
    // Keeps only chunks whose key is the stdout type, so stderr and any other output types are
    // left out.
    return myHistory.stream()
      .filter(p -> p.getSecond() == ProcessOutputType.STDOUT)
      .map(p -> p.getFirst().getText())
      .collect(Collectors.toList());
  }

  public @NotNull List<String> getStderr() {
    return myHistory.stream()
      .filter(p -> p.getSecond() == ProcessOutputType.STDERR)
      .map(p -> p.getFirst().getText())
      .collect(Collectors.toList());
  }

  public boolean isSuccess(boolean isZeroExitCode) {
    // Returns the exit-code result unchanged. The class is not final, so a subclass can override
    // this rule.
    return isZeroExitCode;
  }

  public boolean shouldShowOutput(boolean isFinishedSuccessfully) {
    // True whenever any stderr text arrived, even after a zero exit. For example, a run that
    // printed warnings but succeeded still shows its output.
    return myHasErrors || !isFinishedSuccessfully;
  }
}
