/*
 * Tests the "Generate method" intention in a project written to a temporary directory. The
 * intention is not available on an interface type. On a struct type it inserts a method right
 * after the type's declaration. Only the start and end of the result are checked, since the
 * method's body comes from the live template.
 */
package com.selradex.intentions;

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

/** A method of the type under the caret is started from the "meth" live template, through `intention`. */
class GoGenerateMethodIntentionTest {
  @TempDir Path dir;

  @Test
  void methodWithTheTypeAsReceiverFollowsTheType() throws Exception {
    String text = "package a\n\ntype T struct{}\n\ntype I interface{}\n";
    Files.writeString(dir.resolve("go.mod"), "module example.com/m\n\ngo 1.22\n");
    Files.writeString(dir.resolve("a.go"), text);
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());
    PsiFile file = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().refreshAndFindFileByPath(dir.resolve("a.go").toString()));

    // A Go method's receiver cannot be an interface type, so the intention returns null on I.
    assertNull(IntentionCommand.invoke(file, text.indexOf("I interface"), "Generate method"));
    String result = IntentionCommand.invoke(file, text.indexOf("T struct"), "Generate method");
    assertNotNull(result);
    // The method follows T directly, with receiver "r T" and the template's name "name".
    assertTrue(result.startsWith("package a\n\ntype T struct{}\n\nfunc (r T) name("), result);
    assertTrue(result.endsWith("}\n\ntype I interface{}\n"), result);
  }
}
