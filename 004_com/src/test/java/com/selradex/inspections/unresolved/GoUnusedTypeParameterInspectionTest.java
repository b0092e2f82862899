package com.selradex.inspections.unresolved;

import com.selradex.psi.GoFile;
import com.intellij.idea.commands.InspectCommand;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiManager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

/** A type parameter the function never uses, through `inspect`; one used by a parameter is fine. */
class GoUnusedTypeParameterInspectionTest {
  @TempDir Path dir;

  @Test
  void unusedTypeParameterIsReported() throws Exception {
    Files.writeString(dir.resolve("go.mod"), "module example.com/m\n\ngo 1.19\n");
    Files.createDirectories(dir.resolve("p"));
    Files.writeString(dir.resolve("p/p.go"), "package p\n\nfunc f[T any, U any](t T) T {\n\treturn t\n}\n");
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());
    GoFile file = (GoFile)PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().refreshAndFindFileByPath(dir.resolve("p/p.go").toString()));
    List<String> problems = InspectCommand.inspect(file).stream()
      .filter(p -> p.inspection().equals("GoUnusedTypeParameter"))
      .map(p -> p.line() + ": " + p.message())
      .toList();
    // The message quotes the type parameter together with its constraint, as "U any".
    assertEquals(List.of("3: Unused type parameter <code>U any</code>"), problems);
  }
}
