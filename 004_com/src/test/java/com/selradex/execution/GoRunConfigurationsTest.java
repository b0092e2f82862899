package com.selradex.execution;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.executors.DefaultRunExecutor;
import com.intellij.execution.impl.ConsoleViewImpl;
import com.intellij.execution.ui.RunContentDescriptor;
import com.intellij.idea.commands.RunCommand;
import com.intellij.idea.commands.TestCommand;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.selradex.execution.application.GoApplicationConfiguration;
import com.selradex.execution.testing.GoTestRunConfiguration;
import com.selradex.execution.testing.frameworks.gotest.GotestFramework;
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
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The launcher's run and test paths: the registered producers make the configuration from the file, the registered
 * building runner starts its state under Debian's go, and the output or the test tree comes back.
 */
class GoRunConfigurationsTest {
  @TempDir Path dir;
  private final Project project = ProjectManager.getInstance().getDefaultProject();
  private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
  private final PrintStream out = new PrintStream(bytes, true, StandardCharsets.UTF_8);

  @BeforeEach
  void setSdk() throws Exception {
    GoSdkService.getInstance(project).setSdk(GoSdk.fromHomePath(GoSdkUtil.suggestSdkDirectoryPathFromEnv(), true));
    Files.writeString(dir.resolve("go.mod"), "module example.com/calc\n\ngo 1.19\n");
  }

  /** The default project is shared by the tests of this JVM: it goes back to having no SDK. */
  @AfterEach
  void resetSdk() {
    GoSdkService.getInstance(project).setSdk(GoSdk.NULL);
  }

  /** The configuration the registered producers make from the file, run without the network. */
  private RunContentDescriptor run(Path file) throws ExecutionException {
    RunConfiguration configuration = RunCommand.configurationFromFile(project, file.toString(), out);
    ((GoRunConfigurationBase<?>)configuration).setCustomEnvironment(Map.of(
      "GOFLAGS", "-mod=mod", "GOPROXY", "off", "GOCACHE", dir.resolve(".cache").toString(), "GOPATH", dir.resolve(".gopath").toString()));
    return RunCommand.start(project, configuration, DefaultRunExecutor.getRunExecutorInstance(), out);
  }

  @Test
  void runMainPrintsOutput() throws Exception {
    Path main = Files.writeString(dir.resolve("main.go"), """
      package main

      import "fmt"

      func main() {
      \tfmt.Println("hello from main")
      }
      """);
    assertInstanceOf(GoApplicationConfiguration.class, RunCommand.configurationFromFile(project, main.toString(), out));
    RunContentDescriptor descriptor = run(main);
    assertEquals(0, descriptor.getProcessHandler().getExitCode());
    assertEquals("hello from main\n", ((ConsoleViewImpl)descriptor.getExecutionConsole()).getText());
  }

  @Test
  void buildErrorStopsRunWithGoMessage() throws Exception {
    Path main = Files.writeString(dir.resolve("main.go"), "package main\n\nfunc main() { undefinedCall() }\n");
    ExecutionException e = assertThrows(ExecutionException.class, () -> run(main));
    assertTrue(e.getMessage().contains("undefined: undefinedCall"), e.getMessage());
  }

  @Test
  void testFilePrintsTree() throws Exception {
    Path test = Files.writeString(dir.resolve("calc_test.go"), """
      package calc

      import "testing"

      func TestPass(t *testing.T) {}

      func TestFail(t *testing.T) {
      \tt.Run("inner", func(t *testing.T) { t.Error("boom") })
      }

      func helper() {}
      """);
    // the registered go test producer makes the configuration
    GoTestRunConfiguration configuration =
      assertInstanceOf(GoTestRunConfiguration.class, RunCommand.configurationFromFile(project, test.toString(), out));
    assertEquals(GotestFramework.INSTANCE, configuration.getTestFramework());
    assertEquals(0, TestCommand.report(run(test), out));
    String printed = bytes.toString(StandardCharsets.UTF_8);
    assertTrue(printed.contains("""
      FAIL example.com/calc
        PASS TestPass
        FAIL TestFail
          FAIL inner
      """), printed);
    assertTrue(printed.endsWith("Tests failed\n"), printed);
  }
}
