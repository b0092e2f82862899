// Stand-in for the host platform: only what this project calls.
package com.intellij.execution.ui;

import com.intellij.execution.filters.Filter;
import com.intellij.execution.process.ProcessHandler;

/** A console that shows text of a process. */
public interface ConsoleView {
  void print(String text, ConsoleViewContentType contentType);

  default void addMessageFilter(Filter filter) { }

  default void attachToProcess(ProcessHandler processHandler) { }
}
