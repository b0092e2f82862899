/*
 * The helper writes a module with p.go and opens it as a project. It collects the if statements,
 * builds GoAlwaysTrueIfQuickFix on the chosen one's condition, invokes it in a write action with
 * an editor at offset 0, commits, and returns the file text. The tests give the expected text for
 * an if with an init statement and for an else if, and an unchanged text where the branch would
 * clash with the block around it.
 */
package com.selradex.quickfix;

import com.selradex.psi.GoIfStatement;
import com.intellij.idea.commands.IntentionCommand;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.util.PsiTreeUtil;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

/**
 * An if whose condition always holds gives way to its branch: after its init statement in the block around it, or as
 * the else of an "else if"; a branch whose names the block around already declares is left as it is.
 */
class GoAlwaysTrueIfQuickFixTest {
  @TempDir Path dir;

  private String fix(String text, int ifIndex) throws Exception {
    Files.writeString(dir.resolve("go.mod"), "module example.com/m\n\ngo 1.22\n");
    Files.writeString(dir.resolve("p.go"), text);
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());
    PsiFile file = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().refreshAndFindFileByPath(dir.resolve("p.go").toString()));
    // findChildrenOfType lists nested ifs after the ifs that contain them, in document order. In
    // the else-if test, index 0 is "if a" and index 1 is "if true".
    List<GoIfStatement> ifs = List.copyOf(PsiTreeUtil.findChildrenOfType(file, GoIfStatement.class));
    GoAlwaysTrueIfQuickFix fix = new GoAlwaysTrueIfQuickFix(ifs.get(ifIndex).getCondition());
    var editor = IntentionCommand.editor(project, PsiDocumentManager.getInstance(project).getDocument(file), 0);
    ApplicationManager.getApplication().runWriteAction(() -> fix.invoke(project, editor, file));
    // Committing before getText makes the returned text include every change the fix made.
    PsiDocumentManager.getInstance(project).commitAllDocuments();
    return file.getText();
  }

  @Test
  void branchTakesThePlaceOfTheIf() throws Exception {
    String fixed = fix("package p\n\nfunc f() {\n\tif x := 1; true {\n\t\tprintln(x)\n\t}\n}\n", 0);
    // The init statement x := 1 becomes a statement of the function body, followed by println(x)
    // from the branch, and the if with its braces is gone.
    assertEquals("package p\n\nfunc f() {\n\tx := 1\n\tprintln(x)\n}\n", fixed);
  }

  @Test
  void elseIfBecomesAnElse() throws Exception {
    String fixed = fix("package p\n\nfunc f(a bool) {\n\tif a {\n\t\tprintln(1)\n\t} else if true {\n\t\tprintln(2)\n\t}\n}\n", 1);
    // Only "else if true {" changes, to "else {"; the first branch and the body of the second
    // stay.
    assertEquals("package p\n\nfunc f(a bool) {\n\tif a {\n\t\tprintln(1)\n\t} else {\n\t\tprintln(2)\n\t}\n}\n", fixed);
  }

  @Test
  void branchRedeclaringANameOfTheBlockStays() throws Exception {
    // The branch's x := 1 would sit beside the outer x := 0 in one block, so the fix leaves the
    // text as it is, and the full text is compared.
    String text = "package p\n\nfunc f() {\n\tx := 0\n\tif true {\n\t\tx := 1\n\t\tprintln(x)\n\t}\n\tprintln(x)\n}\n";
    assertEquals(text, fix(text, 0));
  }
}
