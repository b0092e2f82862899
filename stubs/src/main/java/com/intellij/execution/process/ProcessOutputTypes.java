// Stand-in for the host platform: only what this project calls.
package com.intellij.execution.process;

import com.intellij.openapi.util.Key;

/** The keys of a process's output streams. */
public interface ProcessOutputTypes {
  Key<?> STDOUT = ProcessOutputType.STDOUT;
  Key<?> STDERR = ProcessOutputType.STDERR;
  Key<?> SYSTEM = ProcessOutputType.SYSTEM;
}
