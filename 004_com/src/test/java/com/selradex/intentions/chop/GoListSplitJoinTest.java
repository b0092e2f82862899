/*
 * Tests the intentions that chop and join Go lists (call arguments, parameters and composite
 * literal elements) on a module written to a temporary directory. Intention names come from
 * GoBundle message keys, so the tests follow whatever text those keys resolve to. The argument
 * test runs a chop and then a join on the same PsiFile, so the join works on the chopped text.
 */
package com.selradex.intentions.chop;

import com.selradex.i18n.GoBundle;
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

/** The registered Go list contexts: arguments, parameters and composite literal elements split onto lines and joined back. */
class GoListSplitJoinTest {
  @TempDir Path dir;

  /**
   * The helper writes go.mod and p.go, opens the directory as a project, and returns the PSI file
   * for p.go.
   */
  private PsiFile file(String text) throws Exception {
    Files.writeString(dir.resolve("go.mod"), "module example.com/m\n\ngo 1.22\n");
    Files.writeString(dir.resolve("p.go"), text);
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());
    return PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().refreshAndFindFileByPath(dir.resolve("p.go").toString()));
  }

  @Test
  void argumentsAreChoppedAndJoined() throws Exception {
    String text = "package p\n\nfunc f(a, b int) int { return a + b }\n\nfunc g() int {\n\treturn f(1, 2)\n}\n";
    PsiFile file = file(text);
    // The second argument moves to a new line indented two tabs, one more than the return
    // statement it continues.
    String chopped = text.replace("f(1, 2)", "f(1,\n\t\t2)");
    assertEquals(chopped, IntentionCommand.invoke(file, text.indexOf("1, 2"), GoBundle.message("go.intention.chop.arguments")));
    // The join runs on the chopped file at an offset found in the chopped text, and it must give
    // back the original text exactly.
    assertEquals(text, IntentionCommand.invoke(file, chopped.indexOf("1,"), GoBundle.message("go.intention.join.arguments")));
  }

  @Test
  void parametersAreChopped() throws Exception {
    String text = "package p\n\nfunc f(a int, b string) {\n}\n";
    // At the top level the continued parameter gets a single tab. The caret is on the second
    // parameter, not the first.
    assertEquals(text.replace("a int, b string", "a int,\n\tb string"), IntentionCommand.invoke(file(text), text.indexOf("b string"), GoBundle.message("go.intention.chop.parameters")));
  }

  @Test
  void compositeLiteralElementsGoOnLinesOfTheirOwnWithATrailingComma() throws Exception {
    String text = "package p\n\nvar x = []int{1, 2}\n";
    // Each element gets its own line with a trailing comma, and the closing brace moves to a line
    // of its own. Go requires that comma when the brace stands on a new line.
    assertEquals(text.replace("{1, 2}", "{\n\t1,\n\t2,\n}"), IntentionCommand.invoke(file(text), text.indexOf("1, 2"), GoBundle.message("go.intention.chop.composite.literal.elements")));
  }
}
