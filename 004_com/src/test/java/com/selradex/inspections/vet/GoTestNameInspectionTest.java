/*
 * Tests the GoTestName inspection and its rename fix against a real project on disk. Each test
 * writes Go sources into a JUnit temporary directory, opens that directory as a project, and finds
 * the test file through the local file system and the PSI manager. The inspection's findings are
 * then compared as "line: message" strings. The first test also picks a quick fix from the
 * problem's descriptor by its name, applies it with FixCommand at the reported line, and inspects
 * the same PsiFile again to show the rename reached it. The second test adds a go.mod and a
 * package file, so that Example function names can be matched against the package's declarations.
 */
package com.selradex.inspections.vet;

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

/** Test functions of a _test.go file whose name go test would not run, reported and renamed through `inspect` and `fix`. */
class GoTestNameInspectionTest {
  /**
   * Project root for each test; JUnit creates a fresh directory per test and deletes it
   * afterwards.
   */
  @TempDir Path dir;

  /**
   * Runs every inspection on the file and keeps only the problems whose inspection id equals the
   * given one, keeping the order in which inspect returns them. It formats each as "line: message"
   * so that a whole result can be compared with a plain list of strings.
   */
  private static List<String> problems(PsiFile file, String inspection) {
    return InspectCommand.inspect(file).stream()
      .filter(p -> p.inspection().equals(inspection))
      .map(p -> p.line() + ": " + p.message())
      .toList();
  }

  @Test
  void lowerCaseAfterTestIsReportedAndCapitalized() throws Exception {
    // Testfoo sits on the fifth line of the source, which gives the expected "5: " prefix. TestBar
    // already has an upper-case letter after Test. Testhelper takes a string rather than
    // *testing.T, and the test expects it not to be reported, so exactly one problem remains.
    String text = "package p\n\nimport \"testing\"\n\nfunc Testfoo(t *testing.T) {}\n\nfunc TestBar(t *testing.T) {}\n\n" +
                  "func Testhelper(s string) {}\n";
    Files.writeString(dir.resolve("x_test.go"), text);
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());
    // The refresh makes the virtual file system see the file that was just written on disk, so the
    // PSI manager can find it.
    PsiFile file = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().refreshAndFindFileByPath(dir.resolve("x_test.go").toString()));
    List<String> problems = problems(file, "GoTestName");
    assertEquals(1, problems.size(), problems.toString());
    assertTrue(problems.getFirst().startsWith("5: "), problems.toString());
    // Inspects again to get the Problem itself, because the helper keeps only its line and message
    // and drops the descriptor that carries the fixes.
    InspectCommand.Problem problem = InspectCommand.inspect(file).stream().filter(p -> p.inspection().equals("GoTestName")).findFirst().orElseThrow();
    // The fix is matched by the capitalized name "TestFoo" it contains rather than by its full
    // title.
    String fix = java.util.Arrays.stream(problem.descriptor().getFixes()).map(f -> f.getName()).filter(n -> n.contains("TestFoo"))
      .findFirst().orElseThrow();
    // Applies the chosen fix at the reported line; the result is the new file text, and the next
    // assertion treats null as the fix not being found.
    String fixed = FixCommand.apply(file, 5, fix);
    assertNotNull(fixed, fix);
    assertTrue(fixed.contains("func TestFoo(t *testing.T) {}"), fixed);
    // An empty result on the same PsiFile shows the fix changed the file itself, not only the
    // returned text.
    assertEquals(List.of(), problems(file, "GoTestName"));
  }

  @Test
  void examplesOfThePackagesNamesAreKnown() throws Exception {
    // A module file, so the directory is loaded as module example.com/m, holding both the package
    // file and its test file.
    Files.writeString(dir.resolve("go.mod"), "module example.com/m\n\ngo 1.19\n");
    Files.writeString(dir.resolve("p.go"), "package p\n\nfunc Add(a, b int) int { return a + b }\n\ntype Box[T any] struct{ v T }\n\n" +
                                           "func (b *Box[T]) Get() T { return b.v }\n");
    // ExampleAdd names the function Add, and ExampleBox_Get names the method Get of the generic
    // type Box. ExampleNope names nothing declared, so only its line, the seventh, is reported.
    Files.writeString(dir.resolve("p_test.go"), "package p\n\nfunc ExampleAdd() {}\n\nfunc ExampleBox_Get() {}\n\nfunc ExampleNope() {}\n");
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());
    PsiFile file = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().refreshAndFindFileByPath(dir.resolve("p_test.go").toString()));
    assertEquals(List.of("7: Example refers to an unknown identifier: Nope"), problems(file, "GoTestName"));
  }
}
