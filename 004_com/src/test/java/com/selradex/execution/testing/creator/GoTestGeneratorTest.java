/*
 * Checks table-driven test generation: it writes a source file holding one two-argument function
 * and an almost empty test file into a temporary directory, opens the directory as a project, and
 * asks a generator bound to the test file's PSI for tests of the source's first function.
 * Generation runs inside a write action because it edits the test file's PSI. The result is then
 * read back both as the list of returned declarations and as the test file's text.
 */
package com.selradex.execution.testing.creator;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiManager;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoFunctionDeclaration;
import com.selradex.psi.GoFunctionOrMethodDeclaration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The test generator writes a table-driven test of a function into the test file: its args, its want and the check of the result. */
class GoTestGeneratorTest {
  /**
   * JUnit gives each test a fresh temporary directory, so the project opened on it holds only the
   * two files written here.
   */
  @TempDir Path dir;

  @Test
  void generatesATableTestOfTheFunction() throws Exception {
    Files.writeString(dir.resolve("add.go"), "package calc\n\nfunc Add(a, b int) int {\n\treturn a + b\n}\n");
    // The test file already declares package calc and imports "testing", so the generator adds to
    // an existing file rather than creating one.
    Files.writeString(dir.resolve("add_test.go"), "package calc\n\nimport \"testing\"\n");
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());
    PsiManager psi = PsiManager.getInstance(project);
    GoFile source = (GoFile)psi.findFile(LocalFileSystem.getInstance().refreshAndFindFileByPath(dir.resolve("add.go").toString()));
    GoFile test = (GoFile)psi.findFile(LocalFileSystem.getInstance().refreshAndFindFileByPath(dir.resolve("add_test.go").toString()));

    // Holds the generated declarations outside the lambda, since the write action takes a Runnable
    // and returns nothing.
    List<GoFunctionDeclaration> generated = new ArrayList<>();
    // The cast selects the Runnable overload of runWriteAction, and getFirst picks Add, the only
    // function in add.go.
    ApplicationManager.getApplication().runWriteAction(
      (Runnable) () -> generated.addAll(new GoTestGenerator(test).generateTests(List.<GoFunctionOrMethodDeclaration>of(source.getFunctions().getFirst()))));

    // Exactly one declaration comes back, named by putting Test before the function's name.
    assertEquals(List.of("TestAdd"), generated.stream().map(GoFunctionDeclaration::getName).toList());
    String text = test.getText();
    assertTrue(text.contains("func TestAdd(t *testing.T) {"), text);
    // Each parameter is read from the tt.args field of the same name, in declaration order, and
    // the single result is compared with tt.want.
    assertTrue(text.contains("if got := Add(tt.args.a, tt.args.b); got != tt.want {"), text);
  }
}
