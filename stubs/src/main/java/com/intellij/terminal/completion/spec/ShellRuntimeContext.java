// Stand-in for the host platform: only what this project calls.
package com.intellij.terminal.completion.spec;

/** Where a shell command is being completed: the directory and the prefix typed so far. */
public interface ShellRuntimeContext {
  String getCurrentDirectory();

  String getTypedPrefix();
}
