/*
 * Opens a project with one file whose loop condition i < 0 never holds, followed by println(n). It
 * builds GoAlwaysFalseForConditionQuickFix on two expressions and invokes each in a write action.
 * On n, outside the loop, the text stays as it was. On the loop's condition, the for statement is
 * removed and println(n) remains.
 */
package com.selradex.quickfix;

import com.selradex.psi.GoExpression;
import com.selradex.psi.GoForStatement;
import com.intellij.idea.commands.IntentionCommand;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.util.PsiTreeUtil;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

/** A loop whose condition is always false never runs: the fix on its condition removes the loop; on another expression it does nothing. */
class GoAlwaysFalseForConditionQuickFixTest {
  @TempDir Path dir;

  @Test
  void loopIsRemovedOnlyFromItsCondition() throws Exception {
    String text = "package p\n\nfunc f(n int) {\n\tfor i := 0; i < 0; i++ {\n\t\tprintln(i)\n\t}\n\tprintln(n)\n}\n";
    Files.writeString(dir.resolve("go.mod"), "module example.com/m\n\ngo 1.22\n");
    Files.writeString(dir.resolve("p.go"), text);
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());
    PsiFile file = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().refreshAndFindFileByPath(dir.resolve("p.go").toString()));
    // The editor is placed at offset 0; the fix gets its target from the constructor, not from the
    // caret.
    Editor editor = IntentionCommand.editor(project, PsiDocumentManager.getInstance(project).getDocument(file), 0);
    GoForStatement loop = PsiTreeUtil.findChildOfType(file, GoForStatement.class);
    // The first "n)" is in println(n), since the parameter is written "n int". The enclosing
    // GoExpression of that leaf is the reference n.
    GoExpression notCondition = PsiTreeUtil.getParentOfType(file.findElementAt(text.indexOf("n)")), GoExpression.class);

    // The text is compared in full, so any edit by the fix on a non-condition expression fails the
    // test.
    ApplicationManager.getApplication().runWriteAction(() -> new GoAlwaysFalseForConditionQuickFix(notCondition).invoke(project, editor, file));
    assertEquals(text, file.getText());

    ApplicationManager.getApplication().runWriteAction(
      () -> new GoAlwaysFalseForConditionQuickFix(loop.getForClause().getExpression()).invoke(project, editor, file));
    // Committing lets the PSI text read next reflect every change to the document.
    PsiDocumentManager.getInstance(project).commitAllDocuments();
    assertFalse(file.getText().contains("for "), file.getText());
    assertTrue(file.getText().contains("println(n)"), file.getText());
  }
}
