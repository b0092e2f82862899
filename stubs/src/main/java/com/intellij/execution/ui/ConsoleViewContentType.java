// Stand-in for the host platform: only what this project calls.
package com.intellij.execution.ui;

import com.intellij.execution.process.ProcessOutputTypes;
import com.intellij.openapi.util.Key;

/** The kind of text printed to a console: normal output, error output or system text. */
public final class ConsoleViewContentType {
  public static final ConsoleViewContentType NORMAL_OUTPUT = new ConsoleViewContentType("NORMAL_OUTPUT");
  public static final ConsoleViewContentType ERROR_OUTPUT = new ConsoleViewContentType("ERROR_OUTPUT");
  public static final ConsoleViewContentType SYSTEM_OUTPUT = new ConsoleViewContentType("SYSTEM_OUTPUT");

  private final String name;

  private ConsoleViewContentType(String name) { this.name = name; }

  /** The content type for a process output type: stderr is error output, system text is system output, the rest normal. */
  public static ConsoleViewContentType getConsoleViewType(Key<?> processOutputType) {
    if (processOutputType == ProcessOutputTypes.STDERR) return ERROR_OUTPUT;
    if (processOutputType == ProcessOutputTypes.SYSTEM) return SYSTEM_OUTPUT;
    return NORMAL_OUTPUT;
  }

  @Override
  public String toString() { return name; }
}
