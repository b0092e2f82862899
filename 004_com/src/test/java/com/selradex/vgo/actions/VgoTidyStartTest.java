package com.selradex.vgo.actions;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * `start <folder> action Vgo.Tidy go.mod`: the started program exits only once the `go mod tidy` it began has ended; the
 * chosen SDK's go runs on its own root even where the environment's GOROOT names no folder.
 */
class VgoTidyStartTest {
  @Test
  void startWaitsForTidyBeforeItExits(@TempDir Path dir) throws Exception {
    Files.writeString(dir.resolve("main.go"), "package main\n\nfunc main() {}\n");
    Files.createDirectories(dir.resolve("unused"));
    Files.writeString(dir.resolve("unused/go.mod"), "module example.com/unused\n\ngo 1.19\n");
    Files.writeString(dir.resolve("go.mod"), "module example.com/demo\n\ngo 1.19\n\nrequire example.com/unused v0.0.0\n\n" +
                                             "replace example.com/unused => ./unused\n");
    ProcessBuilder start = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-Xss4m", "-Djava.awt.headless=true",
                                       "-cp", System.getProperty("java.class.path"), "com.intellij.idea.Launcher",
                                       dir.toString(), "action", "Vgo.Tidy", "go.mod")
      .redirectErrorStream(true);
    start.environment().put("GOROOT", dir.resolve("no-such-goroot").toString());
    Process process = start.start();
    String printed = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    assertTrue(process.waitFor(2, TimeUnit.MINUTES), printed);
    long exited = System.currentTimeMillis();
    assertEquals(0, process.exitValue(), printed);
    // tidied, and written before the program ended
    assertFalse(Files.readString(dir.resolve("go.mod")).contains("require"), printed);
    assertTrue(Files.getLastModifiedTime(dir.resolve("go.mod")).toMillis() <= exited, printed);
  }
}
