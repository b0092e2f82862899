/*
 * Builds a module whose main file sits two folders below go.mod and creates a run configuration
 * from that file through RunCommand. It checks that the configuration's working directory is the
 * module root. It then runs the program, which prints its own working directory, and compares the
 * console text with that root. This checks the setting both in the configuration and in the
 * process that was started. The commands write to an in-memory stream, which serves as the failure
 * message.
 */
package com.selradex.vgo.run;

import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.executors.DefaultRunExecutor;
import com.intellij.execution.impl.ConsoleViewImpl;
import com.intellij.execution.ui.RunContentDescriptor;
import com.intellij.idea.commands.RunCommand;
import com.intellij.openapi.project.Project;
import com.selradex.execution.application.GoApplicationConfiguration;
import com.selradex.vgo.configuration.VgoProjectSettings;
import com.selradex.vgo.project.VgoModulesRegistryTest;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The registered run-configuration extension, called by the producer of a `run` of a file: with go.mod support on,
 * a main file deep in a module runs from the module root.
 */
class VgoRunConfigurationExtensionTest {
  @Test
  void runOfAFileStartsInTheModuleRoot(@TempDir Path dir) throws Exception {
    Path root = Files.createDirectories(dir.resolve("project/mod"));
    Files.writeString(root.resolve("go.mod"), "module example.com/mod\n\ngo 1.19\n");
    // The program prints os.Getwd(), so the console shows the folder the process starts in. Any
    // error from Getwd is dropped with _.
    Path main = Files.writeString(Files.createDirectories(root.resolve("cmd/app")).resolve("main.go"), """
      package main

      import (
      \t"fmt"
      \t"os"
      )

      func main() {
      \twd, _ := os.Getwd()
      \tfmt.Println(wd)
      }
      """);
    Project project = VgoModulesRegistryTest.openOfflineProject(dir);
    assertTrue(VgoProjectSettings.getInstance(project).isIntegrationEnabled());
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    // Autoflush is on, so bytes.toString() already holds everything the commands printed when an
    // assertion fails.
    PrintStream out = new PrintStream(bytes, true, StandardCharsets.UTF_8);

    RunConfiguration configuration = RunCommand.configurationFromFile(project, main.toString(), out);
    GoApplicationConfiguration application = assertInstanceOf(GoApplicationConfiguration.class, configuration, bytes.toString());
    // Both sides go through toRealPath so that a symlinked temporary folder does not break the
    // comparison. The file's own folder, cmd/app, is not the expected directory.
    assertEquals(root.toRealPath().toString(), Path.of(application.getWorkingDirectory()).toRealPath().toString());
    // The run configuration takes its own environment, so the offline go variables are set on it
    // before the start.
    application.setCustomEnvironment(Map.of("GOFLAGS", "-mod=mod", "GOPROXY", "off", "GOTOOLCHAIN", "local",
                                            "GOCACHE", dir.resolve("gocache").toString(), "GOPATH", dir.resolve("gopath").toString()));
    RunContentDescriptor descriptor = RunCommand.start(project, configuration, DefaultRunExecutor.getRunExecutorInstance(), out);
    assertNotNull(descriptor, bytes.toString());
    // Exit code 0 shows the program ran to its end. A process that is still running reports a null
    // code, which fails this check.
    assertEquals(0, descriptor.getProcessHandler().getExitCode());
    // The cast relies on the run's console being a ConsoleViewImpl, and trim drops the newline
    // that Println adds.
    String printed = ((ConsoleViewImpl)descriptor.getExecutionConsole()).getText().trim();
    assertEquals(root.toRealPath().toString(), Path.of(printed).toRealPath().toString());
  }
}
