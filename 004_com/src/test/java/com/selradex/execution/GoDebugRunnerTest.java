package com.selradex.execution;

import com.intellij.idea.commands.DebugCommand;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.selradex.sdk.GoSdk;
import com.selradex.sdk.GoSdkService;
import com.selradex.sdk.GoSdkUtil;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The launcher's debug path: the registered debug runner builds the main, starts it under Debian's headless dlv, the
 * session stops at the line's breakpoint and the frame's locals are shown through the value renderers.
 */
class GoDebugRunnerTest {
  @TempDir Path dir;
  private final Project project = ProjectManager.getInstance().getDefaultProject();

  @BeforeEach
  void setSdk() throws Exception {
    GoSdkService.getInstance(project).setSdk(GoSdk.fromHomePath(GoSdkUtil.suggestSdkDirectoryPathFromEnv(), true));
    Files.writeString(dir.resolve("go.mod"), "module example.com/hello\n\ngo 1.19\n");
  }

  /** The default project is shared by the tests of this JVM: it goes back to having no SDK. */
  @AfterEach
  void resetSdk() {
    GoSdkService.getInstance(project).setSdk(GoSdk.NULL);
  }

  @Test
  void debugStopsAtLineAndShowsLocal() throws Exception {
    Path main = Files.writeString(dir.resolve("main.go"), """
      package main

      import "fmt"

      func main() {
      \tx := 42
      \tfmt.Println(x)
      }
      """);
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    PrintStream out = new PrintStream(bytes, true, StandardCharsets.UTF_8);
    assertEquals(0, new DebugCommand().run(project, List.of(main + ":7"), out));
    String printed = bytes.toString(StandardCharsets.UTF_8);
    assertTrue(printed.contains("Stopped at " + main + ":7\nx = 42 (int)\n"), printed);
  }
}
