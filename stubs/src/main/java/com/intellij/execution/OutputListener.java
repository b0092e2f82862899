// Stand-in for the host platform: only what this project calls.
package com.intellij.execution;

import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessListener;
import com.intellij.execution.process.ProcessOutput;
import com.intellij.execution.process.ProcessOutputType;
import com.intellij.openapi.util.Key;

/** Collects what a process prints, and its exit code, into a ProcessOutput. */
public class OutputListener implements ProcessListener {
  private final ProcessOutput myOutput = new ProcessOutput();

  public ProcessOutput getOutput() { return myOutput; }

  @Override
  public void onTextAvailable(ProcessEvent event, Key outputType) {
    if (outputType == ProcessOutputType.STDOUT) myOutput.appendStdout(event.getText());
    else if (outputType == ProcessOutputType.STDERR) myOutput.appendStderr(event.getText());
  }

  @Override
  public void processTerminated(ProcessEvent event) {
    myOutput.setExitCode(event.getExitCode());
  }
}
