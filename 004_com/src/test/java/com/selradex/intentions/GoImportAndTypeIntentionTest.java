/*
 * Tests three intentions on files written with a go.mod into a temporary directory and opened as a
 * project: removing a dot import, adding an import alias, and writing a variable's type. The tests
 * first resolve a reference through PSI, so resolution is in place when the intention runs.
 */
package com.selradex.intentions;

import com.selradex.psi.GoFunctionDeclaration;
import com.selradex.psi.GoReferenceExpression;
import com.intellij.idea.commands.IntentionCommand;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.util.PsiTreeUtil;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

/** A dot import is undone; a variable gets its type written; through `intention`. */
class GoImportAndTypeIntentionTest {
  @TempDir Path dir;

  private PsiFile file(String text) throws Exception {
    Files.writeString(dir.resolve("go.mod"), "module example.com/m\n\ngo 1.22\n");
    Files.writeString(dir.resolve("a.go"), text);
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());
    return PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().refreshAndFindFileByPath(dir.resolve("a.go").toString()));
  }

  @Test
  void dotImportBecomesPlain() throws Exception {
    // ToUpper is called without a qualifier because strings is dot-imported.
    String text = "package a\n\nimport . \"strings\"\n\nvar s = ToUpper(\"x\")\n";
    PsiFile file = file(text);
    // resolved as the editor's highlighting resolves it: through the dot import, which records it as a user
    GoReferenceExpression toUpper = PsiTreeUtil.findChildOfType(file, GoReferenceExpression.class);
    // assertInstanceOf returns the resolved element cast to GoFunctionDeclaration, so its name can
    // be checked directly.
    assertEquals("ToUpper", assertInstanceOf(GoFunctionDeclaration.class, toUpper.resolve()).getName());
    // The first "." in the text is the dot of the import. The import becomes plain, and the call
    // gains the qualifier strings.
    assertEquals("package a\n\nimport \"strings\"\n\nvar s = strings.ToUpper(\"x\")\n",
                 IntentionCommand.invoke(file, text.indexOf("."), "Remove dot import"));
  }

  @Test
  void importAliasIsOfferedAtTheQualifierOfAnUnaliasedImport() throws Exception {
    String text = "package a\n\nimport (\n\t\"strings\"\n\tu \"unicode\"\n)\n\nvar s = strings.ToUpper(\"x\")\nvar t = u.IsUpper('X')\n";
    PsiFile file = file(text);
    // the qualifier stands for the package, in which the call's name resolves
    GoReferenceExpression toUpper = PsiTreeUtil.getParentOfType(file.findElementAt(text.indexOf("ToUpper")), GoReferenceExpression.class);
    assertEquals("ToUpper", assertInstanceOf(GoFunctionDeclaration.class, toUpper.resolve()).getName());
    Editor editor = IntentionCommand.editor(file.getProject(), null, 0);
    GoAddImportAliasIntention intention = new GoAddImportAliasIntention();
    // The intention object is created directly and asked whether it is available. It is offered at
    // the qualifier strings, whose import has no alias.
    assertTrue(intention.isAvailable(file.getProject(), editor, file.findElementAt(text.indexOf("strings.To"))));
    // It is not offered at u, whose import already has the alias u.
    assertFalse(intention.isAvailable(file.getProject(), editor, file.findElementAt(text.indexOf("u.Is"))));
  }

  @Test
  void variableGetsTheTypeOfItsValue() throws Exception {
    String text = "package a\n\nvar x = \"s\"\n";
    PsiFile file = file(text);
    // The caret is on the variable name x, whose value is a string literal.
    String result = IntentionCommand.invoke(file, text.indexOf("x"), "Specify type explicitly");
    assertNotNull(result);
    // the space before "=" is the formatter's part
    assertEquals("package a\n\nvar x string = \"s\"\n", result.replace("string=", "string ="));
  }
}
