/*
 * Tests the intentions that fill a struct literal's missing fields with zero values, on a package
 * p written under a temporary module. HEAD declares the structs, and each test appends one
 * literal, places the caret on its opening brace and compares the whole file. The recursive
 * variant also expands nested struct fields.
 */
package com.selradex.intentions.expressions.structLiteral;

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

/** Filling the fields of a struct literal with their zero values, through `intention`. */
class GoFillFieldsIntentionTest {
  /**
   * The structs give one field of each kind: a string, a nested struct, a slice and an unexported
   * bool. Point's X and Y share one int spec.
   */
  private static final String HEAD = "package p\n\ntype Point struct {\n\tX, Y int\n}\n\n" +
                                     "type Shape struct {\n\tName   string\n\tOrigin Point\n\tTags   []string\n\tok     bool\n}\n\n";

  @TempDir Path dir;

  private PsiFile file(String text) throws Exception {
    Files.writeString(dir.resolve("go.mod"), "module example.com/m\n\ngo 1.22\n");
    // The source goes in a subdirectory so that its path matches package p.
    Files.createDirectories(dir.resolve("p"));
    Files.writeString(dir.resolve("p/p.go"), text);
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());
    return PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().refreshAndFindFileByPath(dir.resolve("p/p.go").toString()));
  }

  @Test
  void missingFieldsAreAddedAfterTheSetOnes() throws Exception {
    String text = HEAD + "var s = Shape{Name: \"a\"}\n";
    // The fields already set keep their place, and the others follow in declaration order: Point{}
    // for the struct, nil for the slice and false for the bool. The keys are aligned in gofmt
    // style. The offset of "Shape{" + 1 is the brace.
    assertEquals(HEAD + "var s = Shape{\n\tName:   \"a\",\n\tOrigin: Point{},\n\tTags:   nil,\n\tok:     false,\n}\n",
                 IntentionCommand.invoke(file(text), text.indexOf("Shape{") + 1, "Fill all fields"));
  }

  @Test
  void recursiveFillListsTheFieldsOfANestedStruct() throws Exception {
    String text = HEAD + "var s = Shape{}\n";
    // Origin expands into its own X and Y zero values. Only the single-line entries after it (Tags
    // and ok) are aligned with each other, and Name is not.
    assertEquals(HEAD + "var s = Shape{\n\tName: \"\",\n\tOrigin: Point{\n\t\tX: 0,\n\t\tY: 0,\n\t},\n\tTags: nil,\n\tok:   false,\n}\n",
                 IntentionCommand.invoke(file(text), text.indexOf("Shape{") + 1, "Fill all fields recursively"));
  }

  @Test
  void notOfferedWhenEveryFieldIsSetOrTheElementsArePositional() throws Exception {
    String text = HEAD + "var a = Point{X: 1, Y: 2}\nvar b = Point{1, 2}\n";
    PsiFile file = file(text);
    // Every field of Point is already keyed, so null is expected.
    assertNull(IntentionCommand.invoke(file, text.indexOf("Point{X") + 1, "Fill all fields"));
    // Positional elements cannot take keyed fields, so null is expected.
    assertNull(IntentionCommand.invoke(file, text.indexOf("Point{1") + 1, "Fill all fields"));
  }
}
