package com.selradex.highlighting;

import com.selradex.psi.GoFile;
import com.intellij.idea.commands.FixCommand;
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

/**
 * Variables declared and never read: a local one is a compile error of the registered annotator, an unexported
 * package-level one an `inspect` warning; assignments are no reads. The fix renames to the blank identifier.
 */
class GoUnusedVariableInspectionTest {
  @TempDir Path dir;

  @Test
  void unreadVariablesAreReported() throws Exception {
    Files.writeString(dir.resolve("go.mod"), "module example.com/m\n\ngo 1.19\n");
    Files.createDirectories(dir.resolve("p"));
    Files.writeString(dir.resolve("p/p.go"),
      "package p\n\nvar cache int\n\nvar Exported int\n\nfunc f(n int) int {\n\tx := 1\n\tx = 2\n\ty := n\n\treturn y\n}\n");
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());
    GoFile file = (GoFile)PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().refreshAndFindFileByPath(dir.resolve("p/p.go").toString()));
    List<String> problems = InspectCommand.inspect(file).stream()
      .filter(p -> p.inspection().equals("GoUnusedGlobalVariable") || p.message().contains("declared and not used"))
      .map(p -> p.line() + ": " + p.message())
      .toList();
    assertEquals(List.of("3: Unused variable <code>cache</code>", "8: Variable 'x' is declared and not used"), problems);
    String fixed = FixCommand.apply(file, 3, "Rename to _");
    assertNotNull(fixed);
    assertTrue(fixed.contains("var _ int\n"), fixed);
  }

  @Test
  void unreadTypeSwitchVariableIsDeleted() throws Exception {
    Files.writeString(dir.resolve("go.mod"), "module example.com/m\n\ngo 1.19\n");
    Files.writeString(dir.resolve("a.go"), "package m\n\nfunc f(v interface{}) {\n\tswitch x := v.(type) {\n\tcase int:\n\t}\n}\n");
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());
    GoFile file = (GoFile)PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().refreshAndFindFileByPath(dir.resolve("a.go").toString()));
    String fixed = FixCommand.apply(file, 4, "Delete variable");
    assertNotNull(fixed);
    assertTrue(fixed.contains("\tswitch v.(type) {\n"), fixed);
  }
}
