package com.intellij.idea;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** The start on a small Go project: every descriptor on the class path is read, and each class it names is created or reported. */
class LauncherTest {
  @Test
  void startReadsEveryDescriptorAndReportsEachClass(@TempDir Path dir) throws Exception {
    Files.writeString(dir.resolve("go.mod"), "module example.com/hello\n\ngo 1.19\n");
    Files.writeString(dir.resolve("main.go"), "package main\n\nimport \"fmt\"\n\nfunc main() {\n\tfmt.Println(\"hello\")\n}\n");
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    Launcher.Result result = Launcher.start(dir, new PrintStream(bytes, true));
    String printed = bytes.toString();

    int descriptors = Collections.list(getClass().getClassLoader().getResources("META-INF/plugin.xml")).size();
    assertTrue(descriptors > 0);
    assertEquals(descriptors, result.parts().size(), printed);
    for (Launcher.PartReport part : result.parts()) {
      assertTrue(printed.contains(part.toString()), printed);
      assertEquals(part.registered, part.created + part.notCreated, part.id);
      for (String failure : part.failed) assertTrue(printed.contains("  failed " + failure), failure);
    }
    assertEquals(dir.toAbsolutePath().normalize().toString(), result.project().getBasePath());
    assertEquals(List.of(result.project()), List.of(com.intellij.openapi.project.ProjectManager.getInstance().getOpenProjects()));
  }
}
