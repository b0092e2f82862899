/*
 * Builds a Go program that loops forever, runs it and opens its directory as a project. It then
 * asks the attach runner to attach to that process id. The session starts without the test waiting
 * on it, so the test polls the debugger manager until a Delve debug process appears. Then it
 * checks how the process is marked, that Delve answers a State request, and that the program is
 * still running. The after-each hook stops the session before it ends the program.
 */
package com.selradex.dlv.attach;

import com.intellij.execution.process.ProcessInfo;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.xdebugger.XDebugSession;
import com.intellij.xdebugger.XDebuggerManager;
import com.selradex.dlv.DlvDebugProcess;
import com.selradex.dlv.protocol.DlvApi;
import com.selradex.dlv.protocol.DlvRequest;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Attaching to a running Go process starts Debian's dlv on it and a debug session connected to that Delve. */
class GoLocalAttachDebuggerRunnerTest {
  /**
   * Milliseconds, two minutes, covering Delve's start and attach.
   */
  private static final long TIMEOUT_MS = 120_000;

  @TempDir Path dir;
  private Process sleeper;
  private XDebugSession session;

  @AfterEach
  void stop() throws Exception {
    // The session is stopped before the program is killed; the program then gets ten seconds to
    // exit before a forced kill.
    if (session != null) session.stop();
    if (sleeper != null) {
      sleeper.destroy();
      if (!sleeper.waitFor(10, TimeUnit.SECONDS)) sleeper.destroyForcibly();
    }
  }

  @Test
  void attachesDelveToTheProcess() throws Exception {
    Files.writeString(dir.resolve("go.mod"), "module example.com/sleeper\n\ngo 1.19\n");
    // The program sleeps one second per loop and never exits, so it is still alive when Delve
    // attaches.
    Files.writeString(dir.resolve("main.go"), "package main\n\nimport \"time\"\n\nfunc main() {\n\tfor {\n\t\ttime.Sleep(time.Second)\n\t}\n}\n");
    ProcessBuilder build = new ProcessBuilder("go", "build", "-o", "sleeper", ".").directory(dir.toFile()).redirectErrorStream(true);
    build.environment().putAll(Map.of("GOFLAGS", "-mod=mod", "GOPROXY", "off", "GOCACHE", dir.resolve(".cache").toString(),
                                      "GOPATH", dir.resolve(".gopath").toString()));
    Process go = build.start();
    // All build output is read before waiting, so the build cannot block on a full pipe; the
    // output becomes the failure message if the exit code is not 0.
    String buildOutput = new String(go.getInputStream().readAllBytes());
    assertEquals(0, go.waitFor(), buildOutput);
    sleeper = new ProcessBuilder(dir.resolve("sleeper").toString()).start();

    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());
    // The process id is narrowed to int for ProcessInfo, alongside the executable path and its
    // name.
    new GoLocalAttachDebuggerRunner().attachDebugSession(project, new ProcessInfo((int)sleeper.pid(), dir.resolve("sleeper").toString(), "sleeper"));

    long deadline = System.currentTimeMillis() + TIMEOUT_MS;
    List<? extends DlvDebugProcess> processes = List.of();
    // Checks every 100 ms until a Delve debug process is registered or the deadline passes.
    while (processes.isEmpty() && System.currentTimeMillis() < deadline) {
      Thread.sleep(100);
      processes = XDebuggerManager.getInstance(project).getDebugProcesses(DlvDebugProcess.class);
    }
    assertFalse(processes.isEmpty(), "no debug session started");
    DlvDebugProcess process = processes.getFirst();
    session = process.getSession();
    // An attached session counts as remote and is recognised as attached to a local process from
    // its execution result.
    assertTrue(process.isRemote());
    assertTrue(GoLocalAttachDebuggerRunner.isAttachedToLocalProcess(process.getExecutionResult()));
    // Delve answers for the attached process
    DlvApi.DebuggerState state = process.send(new DlvRequest.State()).blockingGet((int)TIMEOUT_MS);
    assertNotNull(state);
    // Attaching leaves the program running.
    assertTrue(sleeper.isAlive());
  }
}
