/*
 * Writes package p with the given text, opens it as a project and lists the line of each
 * GoUnusedParameter problem, one entry per unused parameter. In the first test a and c are unused
 * in a signature spread over three lines, and one fix must remove both parameters and the matching
 * arguments at the call. In the second test the function is assigned to a variable of func type,
 * so the fix drops only the parameter names and keeps the types.
 */
package com.selradex.inspections.unresolved;

import com.intellij.idea.commands.FixCommand;
import com.intellij.idea.commands.InspectCommand;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

/** Parameters a function never reads, reported and deleted (with the arguments of its calls) through `inspect` and `fix`. */
class GoUnusedParameterInspectionTest {
  @TempDir Path dir;

  /**
   * Each call writes the module files again and opens a new project.
   */
  private PsiFile file(String text) throws Exception {
    Files.writeString(dir.resolve("go.mod"), "module example.com/m\n\ngo 1.19\n");
    Files.createDirectories(dir.resolve("p"));
    Files.writeString(dir.resolve("p/p.go"), text);
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());
    return PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().refreshAndFindFileByPath(dir.resolve("p/p.go").toString()));
  }

  private static List<Integer> lines(PsiFile file) {
    return InspectCommand.inspect(file).stream().filter(p -> p.inspection().equals("GoUnusedParameter")).map(InspectCommand.Problem::line).toList();
  }

  @Test
  void allUnusedParametersAreDeletedAtOnce() throws Exception {
    PsiFile file = file("package p\n\nfunc add(a int,\n\tb int,\n\tc int) int {\n\treturn b\n}\n\nfunc use() int {\n\treturn add(1, 2, 3)\n}\n");
    assertEquals(List.of(3, 5), lines(file));
    String fixed = FixCommand.apply(file, 3, "Delete all unused parameters");
    assertNotNull(fixed);
    assertTrue(fixed.contains("func add(b int) int {"), fixed);
    // Arguments 1 and 3 go, matching the positions of a and c, and 2 stays for b.
    assertTrue(fixed.contains("return add(2)"), fixed);
    assertEquals(List.of(), lines(file));
  }

  @Test
  void functionUsedAsAValueKeepsItsSignatureAndLosesOnlyTheNames() throws Exception {
    PsiFile file = file("package p\n\nfunc handle(a, b int) {\n}\n\nvar h func(int, int) = handle\n");
    assertEquals(List.of(3, 3), lines(file));
    String fixed = FixCommand.apply(file, 3, "Delete parameter names");
    assertNotNull(fixed);
    // The func(int, int) type of h still matches, because both ints are kept.
    assertTrue(fixed.contains("func handle(int, int) {"), fixed);
    assertEquals(List.of(), lines(file));
  }
}
