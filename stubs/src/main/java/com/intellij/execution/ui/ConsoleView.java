// Stand-in for the host platform: only what this project calls.
package com.intellij.execution.ui;

/** A console that shows text of a process. */
public interface ConsoleView {
  void print(String text, ConsoleViewContentType contentType);
}
