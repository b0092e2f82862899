package com.selradex.inspections.unresolved;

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

/** An unexported function nothing calls (calls from its own body aside), through `inspect` and the delete `fix`. */
class GoUnusedFunctionInspectionTest {
  @TempDir Path dir;

  private static List<String> problems(GoFile file) {
    return InspectCommand.inspect(file).stream()
      .filter(p -> p.inspection().equals("GoUnusedFunction"))
      .map(p -> p.line() + ": " + p.message())
      .toList();
  }

  @Test
  void uncalledFunctionIsDeleted() throws Exception {
    Files.writeString(dir.resolve("go.mod"), "module example.com/m\n\ngo 1.19\n");
    Files.createDirectories(dir.resolve("p"));
    Files.writeString(dir.resolve("p/p.go"),
      "package p\n\nfunc loop(n int) int {\n\treturn loop(n - 1)\n}\n\nfunc used() {}\n\nfunc Exported() {\n\tused()\n}\n");
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());
    GoFile file = (GoFile)PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().refreshAndFindFileByPath(dir.resolve("p/p.go").toString()));
    assertEquals(List.of("3: Unused function <code>loop</code>"), problems(file));
    // The fix name is read from the reported problem rather than written out in the test.
    String fix = InspectCommand.inspect(file).stream().filter(p -> p.inspection().equals("GoUnusedFunction")).findFirst().orElseThrow().fixNames().get(0);
    String fixed = FixCommand.apply(file, 3, fix);
    // Both the declaration and the recursive call inside it are gone.
    assertFalse(fixed.contains("loop"), fixed);
    assertEquals(List.of(), problems(file));
  }
}
