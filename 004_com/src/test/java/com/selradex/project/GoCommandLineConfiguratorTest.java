/*
 * Runs the command-line configuration on projects opened from temp folders, then checks both the
 * printed log and the resulting project state. configure captures everything the configurators
 * print into a string. A folder with a go.mod and a Go file should get Go support on its first
 * module and an SDK whose root is the installed go's GOROOT. A folder without Go files should be
 * skipped and left with no SDK.
 */
package com.selradex.project;

import com.intellij.idea.Activities;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.selradex.sdk.GoSdk;
import com.selradex.sdk.GoSdkService;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.*;

/** A command-line start sets the project up through the registered Go configurator: Go support, then the SDK. */
class GoCommandLineConfiguratorTest {
  @BeforeAll
  static void verbose() {
    // Set once for the class before any test runs; the log matches below rely on the messages
    // printed at this level.
    System.setProperty("launcher.verbose", "3");
  }

  private static String configure(Project project) {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // An autoflushing UTF-8 PrintStream, decoded with the same charset on the next line.
    Activities.configureForCommandLine(project, new PrintStream(out, true, StandardCharsets.UTF_8));
    return out.toString(StandardCharsets.UTF_8);
  }

  @Test
  void goFolderGetsGoSupportAndDebiansSdk(@TempDir Path dir) throws Exception {
    // no requirements: "go mod download" has nothing to fetch
    Files.writeString(dir.resolve("go.mod"), "module example.com/hello\n\ngo 1.19\n");
    Files.writeString(dir.resolve("main.go"), "package main\n\nimport \"fmt\"\n\nfunc main() {\n\tfmt.Println(\"hello\")\n}\n");
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());

    String output = configure(project);

    assertTrue(output.contains("GoCommandLineInspectionProjectConfigurator started"), output);
    // Any "failed" in the output fails the test, and the whole output becomes the message.
    assertFalse(output.contains("failed"), output);
    GoSdk sdk = GoSdkService.getInstance(project).getSdk(null);
    assertTrue(sdk.isValid(), sdk.toString());
    // Asks the go found on the PATH for its GOROOT, so this test needs go installed.
    Process go = new ProcessBuilder("go", "env", "GOROOT").start();
    Path goRoot = Path.of(new String(go.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim());
    // Both paths go through toRealPath, so symlinks or relative parts do not make equal roots
    // differ.
    assertEquals(goRoot.toRealPath(), Path.of(sdk.getSdkRoot().getPath()).toRealPath());
    // The first module of the opened project is the one checked for Go support.
    Module module = ModuleManager.getInstance(project).getModules()[0];
    assertTrue(GoModuleSettings.getInstance(module).isGoSupportEnabled());
  }

  @Test
  void folderWithoutGoFilesIsLeftAlone(@TempDir Path dir) throws Exception {
    Files.writeString(dir.resolve("README.txt"), "no Go here\n");
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());

    String output = configure(project);

    assertTrue(output.contains("Skipping Go project configuration (no Go files)"), output);
    // With no SDK set, the service is expected to return the GoSdk.NULL instance itself, compared
    // by identity.
    assertSame(GoSdk.NULL, GoSdkService.getInstance(project).getSdk(null));
  }
}
