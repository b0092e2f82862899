/*
 * Writes a lib module and an app module linked either by a replace directive or by a go.work, then
 * runs the launcher as a separate Java process with the inspect or complete command and checks its
 * printed output.
 */
package com.selradex.vgo.imports;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * `start <folder> inspect main.go` on two modules, app and lib, that app reaches through a replace directive or a
 * go.work: lib's function resolves, and a call of a function lib does not have is reported; `complete` after "lib."
 * offers lib's function.
 */
class VgoImportResolverStartTest {
  private static final String MAIN = "package main\n\nimport \"example.com/lib\"\n\nfunc main() {\n\tprintln(lib.Double(21))\n\tprintln(lib.Missing(1))\n}\n";

  /**
   * Starts a child JVM on this classpath, headless and with a larger thread stack, in the given
   * folder with GOPROXY off; it reads all output before waiting up to two minutes, and returns the
   * text without checking the exit code.
   */
  private static String start(Path project, String command, String file) throws Exception {
    ProcessBuilder builder = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-Xss4m",
                                                "-Djava.awt.headless=true", "-cp", System.getProperty("java.class.path"),
                                                "com.intellij.idea.Launcher", project.toString(), command, file).redirectErrorStream(true);
    builder.environment().put("GOPROXY", "off");
    Process start = builder.start();
    String printed = new String(start.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    assertTrue(start.waitFor(2, TimeUnit.MINUTES), printed);
    return printed;
  }

  /**
   * Returns app's folder, where the replace cases start the launcher; the workspace case starts it
   * one level up, in the folder holding go.work.
   */
  private static Path twoModules(Path dir, String appGoMod) throws Exception {
    Files.createDirectories(dir.resolve("lib"));
    Files.writeString(dir.resolve("lib/go.mod"), "module example.com/lib\n\ngo 1.19\n");
    Files.writeString(dir.resolve("lib/lib.go"), "package lib\n\nfunc Double(x int) int { return 2 * x }\n");
    Files.createDirectories(dir.resolve("app"));
    Files.writeString(dir.resolve("app/go.mod"), appGoMod);
    Files.writeString(dir.resolve("app/main.go"), MAIN);
    return dir.resolve("app");
  }

  @Test
  void replacedModule(@TempDir Path dir) throws Exception {
    Path app = twoModules(dir, "module example.com/app\n\ngo 1.19\n\nrequire example.com/lib v0.0.0\n\nreplace example.com/lib => ../lib\n");
    String printed = start(app, "inspect", "main.go");
    assertTrue(printed.contains("main.go:7: Unresolved reference 'Missing'"), printed);
    // No mention of Double means that call resolved.
    assertFalse(printed.contains("'Double'"), printed);
  }

  @Test
  void workspaceModule(@TempDir Path dir) throws Exception {
    // No require or replace here; only the go.work joins the two modules.
    twoModules(dir, "module example.com/app\n\ngo 1.19\n");
    Files.writeString(dir.resolve("go.work"), "go 1.19\n\nuse (\n\t./app\n\t./lib\n)\n");
    String printed = start(dir, "inspect", "app/main.go");
    assertTrue(printed.contains("app/main.go:7: Unresolved reference 'Missing'"), printed);
    assertFalse(printed.contains("'Double'"), printed);
  }

  @Test
  void completesReplacedModule(@TempDir Path dir) throws Exception {
    Path app = twoModules(dir, "module example.com/app\n\ngo 1.19\n\nrequire example.com/lib v0.0.0\n\nreplace example.com/lib => ../lib\n");
    // indexOf finds the start of lib.Missing, and adding 4, the length of "lib.", puts the caret
    // just after the dot.
    String printed = start(app, "complete", "main.go:" + (MAIN.indexOf("lib.Missing") + 4));
    // Only Double is offered: one item, shown with its signature.
    assertTrue(printed.contains("Double(x int) int\n1 item(s)"), printed);
  }
}
