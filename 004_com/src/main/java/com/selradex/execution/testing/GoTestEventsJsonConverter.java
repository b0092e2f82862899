/*
 * Feeds each line of test process output through a JSON events processor, which calls processEvent
 * for every message it produces. Those messages go to the base converter, which builds the test
 * tree from them. The processor also keeps the run's total time.
 */
package com.selradex.execution.testing;

import com.intellij.execution.process.ProcessOutputType;
import com.intellij.execution.testframework.TestConsoleProperties;
import com.intellij.execution.testframework.sm.runner.OutputToGeneralTestEventsConverter;
import com.intellij.openapi.util.Key;
import com.selradex.testing.GoTestJsonEventsProcessor;
import com.selradex.testing.OutputType;
import jetbrains.buildServer.messages.serviceMessages.ServiceMessageVisitor;
import org.jetbrains.annotations.NotNull;

/**
 * Reads the output of "go test -json": each JSON event line becomes the service messages of the test tree.
 */
public class GoTestEventsJsonConverter extends OutputToGeneralTestEventsConverter {
  private final GoTestJsonEventsProcessor myProcessor;

  public GoTestEventsJsonConverter(@NotNull String testFrameworkName,
                                   @NotNull String defaultImportPath,
                                   @NotNull TestConsoleProperties consoleProperties) {
    super(testFrameworkName, consoleProperties);
    myProcessor = new GoTestJsonEventsProcessor(defaultImportPath, this::processEvent, true, false);
  }

  @Override
  protected boolean processServiceMessages(@NotNull String text, @NotNull Key<?> outputType, ServiceMessageVisitor visitor) {
    // The stream kind is mapped first so the processor can tell stdout from stderr, and its result
    // is returned as whether the line was handled.
    return myProcessor.processLine(text, toOutputType(outputType), visitor);
  }

  private boolean processEvent(@NotNull String message, @NotNull OutputType outputType, ServiceMessageVisitor visitor) {
    // Every produced message is passed as system output, whatever stream the original line came
    // from, so the base class reads it as a service message.
    return super.processServiceMessages(message, ProcessOutputType.SYSTEM, visitor);
  }

  /** The run's total time as "go test" reported it, in seconds, or null before the end. */
  public Double getTotalTimeSeconds() {
    return myProcessor.getTotalTimeSeconds();
  }

  private static OutputType toOutputType(Key<?> outputType) {
    // Stderr is checked before stdout, and any other key maps to SYSTEM.
    if (ProcessOutputType.isStderr(outputType)) return OutputType.STDERR;
    if (ProcessOutputType.isStdout(outputType)) return OutputType.STDOUT;
    return OutputType.SYSTEM;
  }
}
