// Stand-in for the host platform: only what this project calls.
package com.intellij.execution.process;

import com.intellij.openapi.util.Key;

/** The stream a piece of a process's output came from. */
public class ProcessOutputType extends Key<Object> {
  public static final ProcessOutputType STDOUT = new ProcessOutputType("stdout");
  public static final ProcessOutputType STDERR = new ProcessOutputType("stderr");
  public static final ProcessOutputType SYSTEM = new ProcessOutputType("system");

  public ProcessOutputType(String name) { super(name); }

  public static boolean isStdout(Key<?> key) { return key == STDOUT; }

  public static boolean isStderr(Key<?> key) { return key == STDERR; }
}
