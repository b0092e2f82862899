/*
 * Runs go run on a main.go in a temp directory through the executor, with the Go SDK taken from
 * the environment and set on the default project. One test collects stdout from the process
 * listener and expects the printed line and a true result. The other expects a FAILED status and a
 * non-zero exit code for a file that does not compile. Both runs get an environment that keeps go
 * offline and its cache and GOPATH inside the temp directory.
 */
package com.selradex.util;

import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessListener;
import com.intellij.execution.process.ProcessOutputType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.util.Key;
import com.selradex.sdk.GoSdk;
import com.selradex.sdk.GoSdkService;
import com.selradex.sdk.GoSdkUtil;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The go of the project's SDK runs a small main, and its output reaches the listener. */
class GoExecutorRunTest {
  @TempDir Path dir;

  /** The default project is shared by the tests of this JVM: it goes back to having no SDK. */
  @AfterEach
  void resetSdk() {
    GoSdkService.getInstance(ProjectManager.getInstance().getDefaultProject()).setSdk(GoSdk.NULL);
  }

  /**
   * GOPROXY=off with -mod=mod keeps go from fetching modules, and the cache and GOPATH sit under
   * the temp directory so they are removed with it.
   */
  private static Map<String, String> offline(Path dir) {
    return Map.of("GOFLAGS", "-mod=mod", "GOPROXY", "off", "GOCACHE", dir.resolve(".cache").toString(),
                  "GOPATH", dir.resolve(".gopath").toString());
  }

  @Test
  void runMainPrintsOutput() throws Exception {
    Files.writeString(dir.resolve("main.go"), """
      package main

      import "fmt"

      func main() {
      \tfmt.Println("hello from main")
      }
      """);
    Project project = ProjectManager.getInstance().getDefaultProject();
    // The SDK home comes from the environment, so these tests need a Go installation found there.
    GoSdkService.getInstance(project).setSdk(GoSdk.fromHomePath(GoSdkUtil.suggestSdkDirectoryPathFromEnv(), true));

    // StringBuffer is synchronized, and the listener may be called from the thread that reads the
    // process output.
    StringBuffer stdout = new StringBuffer();
    boolean ok = GoExecutor.in(project, null)
      .withParameters("run", "main.go")
      .withWorkDirectory(dir.toString())
      .withExtraEnvironment(offline(dir))
      .withProcessListener(new ProcessListener() {
        @Override
        public void onTextAvailable(ProcessEvent event, Key outputType) {
          // Only STDOUT text is kept, so stderr and system messages such as the command line do
          // not enter the comparison.
          if (outputType == ProcessOutputType.STDOUT) stdout.append(event.getText());
        }
      })
      .execute();
    // The asserts run right after execute and read the full output, so they rely on it returning
    // after the process has finished.
    assertTrue(ok);
    assertEquals("hello from main\n", stdout.toString());
  }

  @Test
  void failingBuildGivesFailedResult() throws Exception {
    Files.writeString(dir.resolve("main.go"), "package main\n\nfunc main() { undefined() }\n");
    Project project = ProjectManager.getInstance().getDefaultProject();
    GoSdkService.getInstance(project).setSdk(GoSdk.fromHomePath(GoSdkUtil.suggestSdkDirectoryPathFromEnv(), true));
    GoExecutor.ExecutionResult result = GoExecutor.in(project, null)
      .withParameters("run", "main.go").withWorkDirectory(dir.toString()).withExtraEnvironment(offline(dir))
      .executeAndGetResult();
    // The call to the undefined function stops compilation, so go run exits non-zero and the
    // result is FAILED.
    assertEquals(GoExecutor.ExecutionResult.Status.FAILED, result.status);
    assertTrue(result.exitCode != 0);
  }
}
