/*
 * Tests introduce variable on a selected expression that occurs twice. The selection covers the
 * first a + b inside its parentheses, and the handler runs before the documents are committed. The
 * generated name is read back because it comes from suggestions. The expected text declares it
 * with := as the first statement of the body and replaces both occurrences, keeping their
 * parentheses.
 */
package com.selradex.refactor.introduce;

import com.intellij.idea.commands.IntentionCommand;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Introduce variable on a selected expression declares it before the statement and puts the name at each occurrence. */
class GoIntroduceVariableTest {
  @TempDir Path dir;

  @Test
  void selectedExpressionBecomesAVariable() throws Exception {
    String text = "package p\n\nfunc f(a, b int) int {\n\treturn (a + b) * (a + b)\n}\n";
    Files.writeString(dir.resolve("a.go"), text);
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());
    PsiFile file = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().refreshAndFindFileByPath(dir.resolve("a.go").toString()));
    Document document = PsiDocumentManager.getInstance(project).getDocument(file);
    // indexOf finds the first occurrence, the one inside the first pair of parentheses.
    int start = text.indexOf("a + b");
    Editor editor = IntentionCommand.editor(project, document, start);
    // The selection spans exactly the five characters of a + b, without the parentheses.
    editor.getSelectionModel().setSelection(start, start + "a + b".length());

    new GoIntroduceVariableHandler(false).invoke(project, editor, file, null);
    PsiDocumentManager.getInstance(project).commitAllDocuments();

    String result = file.getText();
    // The name lies between the body's opening "{\n\t" (3 characters, hence + 3) and the first "
    // := ".
    String name = result.substring(result.indexOf("{\n\t") + 3, result.indexOf(" := "));
    // Any suggested name is accepted, as long as it starts with a lowercase letter.
    assertTrue(name.matches("[a-z]\\w*"), result);
    // The second occurrence is replaced too, although only the first was selected.
    assertEquals("package p\n\nfunc f(a, b int) int {\n\t" + name + " := a + b\n\treturn (" + name + ") * (" + name + ")\n}\n", result);
  }
}
