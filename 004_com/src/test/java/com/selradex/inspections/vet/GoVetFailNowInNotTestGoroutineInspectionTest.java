/*
 * Tests the GoVetFailNowInNotTestGoroutine inspection on a _test.go file written to a temporary
 * directory, opened as a project and found through the virtual file system. Only that inspection's
 * problems are kept, as "line: message" strings.
 */
package com.selradex.inspections.vet;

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

/** t.Fatal called from a goroutine that the test starts, through `inspect` on a _test.go file. */
class GoVetFailNowInNotTestGoroutineInspectionTest {
  @TempDir Path dir;

  @Test
  void fatalInAGoroutineIsReportedButNotInTheTestItself() throws Exception {
    String text = "package p\n\nimport \"testing\"\n\nfunc TestX(t *testing.T) {\n\tgo func() {\n\t\tt.Fatal(\"x\")\n\t}()\n\tt.Fatal(\"y\")\n}\n";
    Files.writeString(dir.resolve("x_test.go"), text);
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());
    // The refresh makes the newly written file visible before the PSI manager looks it up.
    PsiFile file = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().refreshAndFindFileByPath(dir.resolve("x_test.go").toString()));
    List<String> problems = InspectCommand.inspect(file).stream()
      .filter(p -> p.inspection().equals("GoVetFailNowInNotTestGoroutine"))
      .map(p -> p.line() + ": " + p.message())
      .toList();
    assertEquals(List.of("7: FailNow and the methods that call it must be called from the goroutine that runs the test"), problems);
  }
}
