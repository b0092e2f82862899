/*
 * Writes a switch on Color with a clause already covering Red, completes at "ca", and keeps only
 * the items that render as case clauses. One item per uncovered constant and one for all of them
 * are expected. The combined item is then applied as the editor would: its lookup string replaces
 * the prefix, the document is committed, an editor is built at its end, and handleInsert runs.
 */
package com.selradex.completion;

import com.intellij.codeInsight.completion.InsertionContext;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.idea.commands.CompleteCommand;
import com.intellij.idea.commands.IntentionCommand;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * In a switch on an iota enumeration, completion offers case clauses for the constants no clause covers yet, one by one
 * and all at once.
 */
class GoIotaConstsCaseCompletionTest {
  @TempDir Path dir;

  @Test
  void casesOfTheMissingConstants() throws Exception {
    // Red, Green and Blue take successive iota values of Color, and only Red has a clause, so
    // Green and Blue are the missing ones.
    String text = "package p\n\ntype Color int\n\nconst (\n\tRed Color = iota\n\tGreen\n\tBlue\n)\n\n" +
                  "func f(c Color) {\n\tswitch c {\n\tcase Red:\n\t\tprintln()\n\tca\n\t}\n}\n";
    Files.writeString(dir.resolve("a.go"), text);
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());
    PsiFile file = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().refreshAndFindFileByPath(dir.resolve("a.go").toString()));

    // The tab plus "ca" is three characters, so the caret sits just after "ca".
    int offset = text.indexOf("\tca\n") + 3;
    List<LookupElement> items = CompleteCommand.complete(file, offset).stream()
      .filter(i -> CompleteCommand.render(i).startsWith("case")).toList();
    // Red is absent because a clause covers it; the single-constant items come before the combined
    // one.
    assertEquals(List.of("case Blue", "case Green", "case Green: case Blue:"), items.stream().map(CompleteCommand::render).toList());

    // the item of all of them puts in a clause per constant through the template builder
    LookupElement all = items.get(2);
    Document document = PsiDocumentManager.getInstance(project).getDocument(file);
    int start = offset - 2;
    ApplicationManager.getApplication().runWriteAction(() -> document.replaceString(start, offset, all.getLookupString()));
    PsiDocumentManager.getInstance(project).commitDocument(document);
    // tail is the end of the lookup string just inserted, the end offset the InsertionContext
    // gets.
    int tail = start + all.getLookupString().length();
    Editor editor = IntentionCommand.editor(project, document, tail);
    ApplicationManager.getApplication().runWriteAction(() -> all.handleInsert(new InsertionContext(file, editor, '\n', start, tail)));
    // The text from the switch to the function's last closing brace must show an empty clause for
    // each missing constant, after the existing one.
    assertEquals("\tswitch c {\n\tcase Red:\n\t\tprintln()\n\tcase Green:\n\tcase Blue:\n\t}",
                 document.getText().substring(document.getText().indexOf("\tswitch"), document.getText().lastIndexOf("\n}")));
  }
}
