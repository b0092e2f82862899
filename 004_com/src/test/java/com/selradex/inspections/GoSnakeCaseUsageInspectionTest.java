/*
 * Checks the snake-case inspection on a file inside a real opened project. `file` writes a module
 * with package p under a temporary directory, opens it as a project and returns the PSI file.
 * `problems` keeps GoSnakeCaseUsage reports as "line: message [fix names]". The test applies the
 * rename and checks that it changes both the declaration and a use of the name in the same file.
 */
package com.selradex.inspections;

import com.selradex.psi.GoFile;
import com.intellij.idea.commands.FixCommand;
import com.intellij.idea.commands.InspectCommand;
import com.intellij.openapi.project.ProjectManager;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiManager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

/** Snake-case names, through `inspect` and the rename `fix`; a leading or trailing underscore alone is fine. */
class GoSnakeCaseUsageInspectionTest {
  /**
   * JUnit creates this directory for the test; it is the module root that `file` fills and opens.
   */
  @TempDir Path dir;

  private GoFile file(String text) throws Exception {
    // The go.mod makes the directory a module root, so p/p.go is package p of module
    // example.com/m.
    Files.writeString(dir.resolve("go.mod"), "module example.com/m\n\ngo 1.19\n");
    Files.createDirectories(dir.resolve("p"));
    Files.writeString(dir.resolve("p/p.go"), text);
    // The project is opened from disk, so the file has a real virtual file and is not a
    // free-standing PSI file.
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());
    // refreshAndFindFileByPath lets the virtual file system see the file just written with
    // java.nio, before PsiManager maps it to a GoFile.
    return (GoFile)PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().refreshAndFindFileByPath(dir.resolve("p/p.go").toString()));
  }

  private static List<String> problems(GoFile file) {
    return InspectCommand.inspect(file).stream()
      .filter(p -> p.inspection().equals("GoSnakeCaseUsage"))
      .map(p -> p.line() + ": " + p.message() + " " + p.fixNames())
      .toList();
  }

  @Test
  void snakeCaseVariableIsRenamedWithItsUses() throws Exception {
    // `max_value` is reported; `_x` has only a leading underscore and is not.
    GoFile file = file("package p\n\nvar max_value = 1\n\nvar _x = 2\n\nfunc f() int {\n\treturn max_value\n}\n");
    List<String> problems = problems(file);
    assertEquals(1, problems.size(), problems.toString());
    assertTrue(problems.get(0).startsWith("3: Use camel case instead of snake case ["), problems.toString());
    // The rename is the last fix listed; only the end of the list is checked, so any fixes before
    // it may vary.
    assertTrue(problems.get(0).endsWith(", Rename 'max_value' to 'maxValue']"), problems.toString());
    // The fix is picked by its full rename text on line three, the declaration.
    String fixed = FixCommand.apply(file, 3, "Rename 'max_value' to 'maxValue'");
    assertTrue(fixed.contains("var maxValue = 1\n"), fixed);
    // The use inside f is renamed together with the declaration.
    assertTrue(fixed.contains("\treturn maxValue\n"), fixed);
    // After the rename no snake-case name is left to report.
    assertEquals(List.of(), problems(file));
  }
}
