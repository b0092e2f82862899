/*
 * Checks the HTML that DocCommand.doc returns for an offset in Go code loaded from a temporary
 * folder opened as a project. Each test writes source, opens the folder and asserts on fragments
 * of the result, either after stripping tags or as raw markup. The helper open covers the
 * single-file cases by writing a.go and returning its PSI file.
 */
package com.selradex.documentation;

import com.intellij.idea.commands.DocCommand;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** `doc` shows a declaration's signature and its comments, and the documentation of language constructs. */
class GoDocumentationProviderTest {
  /**
   * JUnit gives each test a fresh empty folder, so the files written into it are the whole
   * project.
   */
  @TempDir Path dir;

  @Test
  void documentationOfACalledFunction() throws Exception {
    // The declaration and its comment live in a.go while the call is in b.go, so the documentation
    // is found by resolving across files of one package.
    Files.writeString(dir.resolve("a.go"), "package demo\n\n// Greet returns a greeting for the name.\n// It never fails.\nfunc Greet(name string) string {\n\treturn \"Hello, \" + name\n}\n");
    Files.writeString(dir.resolve("b.go"), "package demo\n\nfunc Use() string {\n\treturn Greet(\"x\")\n}\n");
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());
    PsiFile b = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().refreshAndFindFileByPath(dir.resolve("b.go").toString()));

    // indexOf finds the start of the call in b.go, and adding 1 puts the offset inside the
    // identifier rather than on its first character.
    String doc = DocCommand.doc(b, b.getText().indexOf("Greet(") + 1);
    assertNotNull(doc);
    // the signature, its keyword and types being links to their documentation
    assertTrue(doc.replaceAll("<[^>]+>", "").contains("func Greet(name string) string"), doc);
    // The two comment lines join into one paragraph that keeps their newline, placed first in the
    // content div.
    assertTrue(doc.contains("<div class='content'><p>Greet returns a greeting for the name.\nIt never fails.\n</p>"), doc);
  }

  @Test
  void documentationOfAConstantWithACommentAboveAndAfter() throws Exception {
    PsiFile a = open("package demo\n\n// Max is the limit.\nconst Max = 10 // per request\n\nvar n = Max\n");

    // lastIndexOf lands on the use in "var n = Max", so the documentation is reached through the
    // reference and not the declaration.
    String doc = DocCommand.doc(a, a.getText().lastIndexOf("Max"));
    assertNotNull(doc);
    // The comment above and the trailing comment become two paragraphs, the one above first.
    assertTrue(doc.contains("<div class='content'><p>Max is the limit.\n</p>\n<p>per request\n</p>"), doc);
  }

  @Test
  void documentationOfATypeSwitchGuard() throws Exception {
    PsiFile a = open("package demo\n\nfunc Kind(r any) int {\n\tswitch v := r.(type) {\n\tcase int:\n\t\treturn v\n\t}\n\treturn 0\n}\n");

    // The offset is on the type keyword of the guard, so the result is the description of the
    // construct and not of a declaration.
    String doc = DocCommand.doc(a, a.getText().indexOf("type)"));
    assertNotNull(doc);
    assertTrue(doc.contains("A type switch compares the dynamic type"), doc);
    // The description's example uses its own expression x, not the switched r of this source.
    assertTrue(doc.contains("<pre>switch v := x.(type) {"), doc);
  }

  @Test
  void documentationOfAConstantNamedIota() throws Exception {
    // A constant declared as iota hides the predeclared identifier within this package.
    PsiFile a = open("package demo\n\nconst iota = 3\n\nconst (\n\tA = iota\n\tB\n)\n");

    // The first occurrence is the name in "const iota = 3", the declaration itself.
    String doc = DocCommand.doc(a, a.getText().indexOf("iota"));
    assertNotNull(doc);
    // The signature gives the constant the type int, and the spaces around = are &#32; entities,
    // which the tag stripping leaves in place.
    assertTrue(doc.replaceAll("<[^>]+>", "").contains("const iota int&#32;=&#32;3"), doc);
    assertTrue(doc.contains("This constant hides the predeclared iota"), doc);
    assertTrue(doc.contains("<pre>const iota = 3\n"), doc);
  }

  /** Writes a.go with the text into the project folder, opens the folder as a project and returns the file. */
  private PsiFile open(String text) throws Exception {
    // The file is on disk before the folder is opened, and refreshAndFindFileByPath makes the
    // virtual file system pick it up.
    Files.writeString(dir.resolve("a.go"), text);
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());
    return PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().refreshAndFindFileByPath(dir.resolve("a.go").toString()));
  }
}
