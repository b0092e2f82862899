// Stand-in for the host platform: only what this project calls.
package com.intellij.execution.process;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.openapi.util.Key;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Runs a process and hands its output to the listeners line by line (stdout and stderr apart), then its exit code.
 */
public class OSProcessHandler extends BaseProcessHandler<Process> {
  private final Charset myCharset;

  public OSProcessHandler(GeneralCommandLine commandLine) throws ExecutionException {
    this(commandLine.createProcess(), commandLine.getCommandLineString(), commandLine.getCharset());
  }

  public OSProcessHandler(Process process, String commandLine) { this(process, commandLine, StandardCharsets.UTF_8); }

  public OSProcessHandler(Process process, String commandLine, Charset charset) {
    super(process, commandLine);
    myCharset = charset != null ? charset : StandardCharsets.UTF_8;
  }

  public Charset getCharset() { return myCharset; }

  /**
   * This is always false in this stub, unlike the platform handler, which reports whether the
   * process runs in a pseudo-terminal.
   */
  public boolean hasPty() { return false; }

  @Override
  protected void startProcessing() {
    Thread out = reader(myProcess.getInputStream(), ProcessOutputType.STDOUT);
    Thread err = reader(myProcess.getErrorStream(), ProcessOutputType.STDERR);
    Thread waiter = new Thread(() -> {
      int exitCode;
      try {
        exitCode = myProcess.waitFor();
        out.join();
        err.join();
      }
      catch (InterruptedException e) {
        Thread.currentThread().interrupt();
        exitCode = -1;
      }
      notifyProcessTerminated(exitCode);
    }, "process waiter: " + myCommandLine);
    waiter.setDaemon(true);
    waiter.start();
  }

  private Thread reader(InputStream stream, Key<?> type) {
    Thread thread = new Thread(() -> {
      try (Reader reader = new InputStreamReader(stream, myCharset)) {
        StringBuilder line = new StringBuilder();
        int c;
        while ((c = reader.read()) != -1) {
          line.append((char)c);
          if (c == '\n') {
            notifyTextAvailable(line.toString(), type);
            line.setLength(0);
          }
        }
        if (!line.isEmpty()) notifyTextAvailable(line.toString(), type);
      }
      catch (IOException ignored) {
        // the stream closes when the process ends
      }
    }, "process reader: " + myCommandLine);
    thread.setDaemon(true);
    thread.start();
    return thread;
  }
}
