/*
 * Writes a main package and an executable shell script named dlv into the project directory, then
 * points the "dlv.path" system property at that script. It then starts the main's run
 * configuration with the record-and-debug executor. The script prints the arguments it was called
 * with and a launch failure, then exits with 1, so the start fails with an ExecutionException. The
 * test checks that the exception message carries both the rr backend flag and the failure text.
 */
package com.selradex.dlv.replay;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.idea.commands.RunCommand;
import com.selradex.execution.GoRunConfigurationBase;
import com.selradex.execution.GoSdkProjectTestBase;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The record-and-debug executor is served by the registered record-and-replay runner, which builds the main and starts
 * it under Delve's rr backend. rr is not needed: a stand-in dlv script answers as Delve does when rr is missing.
 */
class DlvRecordAndReplayRunnerTest extends GoSdkProjectTestBase {
  DlvRecordAndReplayRunnerTest() {
    // Passes the module path to the base class, which provides the project and dir used below.
    super("example.com/hello");
  }

  @Test
  void recordRunStartsDelveWithTheRrBackend() throws Exception {
    Path main = Files.writeString(dir.resolve("main.go"), "package main\n\nfunc main() {}\n");
    // The arguments go to stderr, so the failure message shows the command line the runner built,
    // including the backend flag.
    Path dlv = Files.writeString(dir.resolve("dlv"), "#!/bin/sh\necho \"args: $*\" >&2\necho 'could not launch process: backend unavailable' >&2\nexit 1\n");
    // Owner read, write and execute, so the script can be run as dlv.
    Files.setPosixFilePermissions(dlv, PosixFilePermissions.fromString("rwx------"));
    // Run output goes to a buffer that is never read.
    PrintStream out = new PrintStream(new ByteArrayOutputStream(), true, StandardCharsets.UTF_8);
    RunConfiguration configuration = RunCommand.configurationFromFile(project, main.toString(), out);
    ((GoRunConfigurationBase<?>)configuration).setCustomEnvironment(Map.of(
      "GOFLAGS", "-mod=mod", "GOPROXY", "off", "GOCACHE", dir.resolve(".cache").toString(), "GOPATH", dir.resolve(".gopath").toString()));

    // The previous value is restored in the finally block, or the property cleared if it was
    // unset, so later tests see the original dlv path.
    String previous = System.getProperty("dlv.path");
    System.setProperty("dlv.path", dlv.toString());
    try {
      ExecutionException e = assertThrows(ExecutionException.class,
                                           () -> RunCommand.start(project, configuration, new DlvRecordAndDebugExecutor(), out));
      assertTrue(e.getMessage().contains("--backend=rr"), e.getMessage());
      assertTrue(e.getMessage().contains("backend unavailable"), e.getMessage());
    }
    finally {
      if (previous == null) System.clearProperty("dlv.path");
      else System.setProperty("dlv.path", previous);
    }
  }
}
