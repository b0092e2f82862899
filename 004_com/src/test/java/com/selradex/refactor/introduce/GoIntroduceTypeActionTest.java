/*
 * Tests introduce type on the anonymous struct type of a package-level var. The caret is placed on
 * struct and the action's handler is invoked with an empty data context, then the documents are
 * committed. The chosen name comes from suggestions, so the test reads it back from the result. It
 * then checks the shape: a type declaration before the var, and the var now using that name.
 */
package com.selradex.refactor.introduce;

import com.intellij.idea.commands.IntentionCommand;
import com.intellij.openapi.actionSystem.DataContext;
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

/** Introduce type turns the type literal of a variable into a named type declared before it. */
class GoIntroduceTypeActionTest {
  @TempDir Path dir;

  @Test
  void typeLiteralBecomesANamedType() throws Exception {
    String text = "package p\n\nvar point struct{ X, Y int }\n";
    Files.writeString(dir.resolve("a.go"), text);
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());
    PsiFile file = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().refreshAndFindFileByPath(dir.resolve("a.go").toString()));
    Document document = PsiDocumentManager.getInstance(project).getDocument(file);
    // The caret is on the struct keyword and nothing is selected.
    Editor editor = IntentionCommand.editor(project, document, text.indexOf("struct"));

    new GoIntroduceTypeAction().getHandler(DataContext.EMPTY_CONTEXT).invoke(project, editor, file, DataContext.EMPTY_CONTEXT);
    PsiDocumentManager.getInstance(project).commitAllDocuments();

    // the name comes from the name suggestions
    String result = file.getText();
    // The name lies between the first "type " (5 characters, hence + 5) and the first " struct" in
    // the result.
    String name = result.substring(result.indexOf("type ") + 5, result.indexOf(" struct"));
    // The struct literal is kept verbatim in the new type, and a blank line separates it from the
    // var.
    assertEquals("package p\n\ntype " + name + " struct{ X, Y int }\n\nvar point " + name + "\n", result);
  }
}
