/*
 * Tests that the headless field chooser of the constructor and accessor intentions answers with OK
 * and its initial selection. The same text goes into a.go and b.go, and each intention gets its
 * own file, so each one starts from unedited text. Both files belong to one project opened from
 * the temporary module.
 */
package com.selradex.intentions.generate.constructor;

import com.intellij.idea.commands.IntentionCommand;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

/** Headless, the field chooser of "Generate constructor" and of the getter and setter is answered with OK and the fields it starts with; through `intention`. */
class GoMemberChooserIntentionsTest {
  private static final String TEXT = "package p\n\ntype Point struct {\n\tx int\n\ty int\n}\n";

  @TempDir Path dir;

  @Test
  void theChooserIsAnsweredWithTheFieldsItStartsWith() throws Exception {
    Files.writeString(dir.resolve("go.mod"), "module example.com/m\n\ngo 1.22\n");
    Files.writeString(dir.resolve("a.go"), TEXT);
    // A second copy, so that the accessor intention does not see the constructor that was added to
    // a.go.
    Files.writeString(dir.resolve("b.go"), TEXT);
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());

    // The caret is on field x. The chooser's initial selection brings in both fields, x and y.
    String constructor = IntentionCommand.invoke(file(project, "a.go"), TEXT.indexOf("x int"), "Generate constructor");
    // The constructor is appended after the struct, named NewPoint, and returns a pointer to a
    // literal keyed by field.
    assertEquals(TEXT + "\nfunc NewPoint(x int, y int) *Point {\n\treturn &Point{x: x, y: y}\n}\n", constructor);
    String accessors = IntentionCommand.invoke(file(project, "b.go"), TEXT.indexOf("x int"), "Create a getter and setter for the field");
    assertNotNull(accessors);
    // contains is used because the output holds more than the two methods. The getter takes the
    // exported name X, the setter is SetX, and both have pointer receivers. The message shows the
    // whole output when the check fails.
    assertTrue(accessors.contains("func (p *Point) X() int {\n\treturn p.x\n}\n\nfunc (p *Point) SetX(x int) {\n\tp.x = x\n}"), accessors);
  }

  /**
   * Finds the PSI file of a file that the test wrote into the project directory.
   */
  private PsiFile file(Project project, String name) {
    return PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().refreshAndFindFileByPath(dir.resolve(name).toString()));
  }
}
