/*
 * Tests three declaration intentions on a module written to a temporary directory: adding
 * parentheses to a declaration, merging it with the declaration above, and splitting a group.
 * Results pass through unindented, so the tests check the intention's structure and not the
 * formatter's indentation. A PsiFile is reused across invocations, so later offsets are taken from
 * file.getText() after an edit has changed it.
 */
package com.selradex.intentions.declarations;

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

/** Declarations are put in parentheses, merged and split, through `intention`. */
class GoDeclarationsIntentionTest {
  @TempDir Path dir;

  private PsiFile file(String text) throws Exception {
    Files.writeString(dir.resolve("go.mod"), "module example.com/m\n\ngo 1.22\n");
    Files.writeString(dir.resolve("a.go"), text);
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());
    return PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().refreshAndFindFileByPath(dir.resolve("a.go").toString()));
  }

  /** The text without the indents of its lines (the formatter's part, not the intention's). */
  private static String unindented(String text) {
    // A null result, meaning the intention was not applied, fails here as an assertion rather than
    // as a NullPointerException in replaceAll.
    assertNotNull(text);
    // Multiline mode makes ^ match at the start of each line, so leading spaces and tabs go from
    // every line.
    return text.replaceAll("(?m)^[ \t]+", "");
  }

  @Test
  void constGetsParensAndMergesWithThePreviousOne() throws Exception {
    // Two separate single-spec const declarations.
    String text = "package a\n\nconst A = 1\n\nconst B = 2\n";
    PsiFile file = file(text);
    // The first uppercase "A" is the const name, so the caret is inside the first declaration, and
    // only that declaration gets parentheses.
    assertEquals("package a\n\nconst (\nA = 1\n)\n\nconst B = 2\n",
                 unindented(IntentionCommand.invoke(file, text.indexOf("A"), "Add parentheses to the declaration")));
    // The offset comes from the file's current text, since adding parentheses moved B. Merging
    // pulls B into A's group.
    assertEquals("package a\n\nconst (\nA = 1\nB = 2\n)\n",
                 unindented(IntentionCommand.invoke(file, file.getText().indexOf("B"), "Merge with the declaration above")));
  }

  @Test
  void groupIsSplitIntoOneDeclarationPerSpec() throws Exception {
    String text = "package a\n\nvar (\n\tx = 1\n\ty = 2\n\tz = 3\n)\n";
    PsiFile file = file(text);
    // Offset 0 is the package clause, outside any declaration, so null is expected.
    assertNull(IntentionCommand.invoke(file, 0, "Split into separate declarations"));
    // The caret on y inside the group yields one var declaration per spec, in the original order.
    assertEquals("package a\n\nvar x = 1\nvar y = 2\nvar z = 3\n",
                 unindented(IntentionCommand.invoke(file, text.indexOf("y"), "Split into separate declarations")));
  }
}
