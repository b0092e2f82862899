/*
 * Opens a real project holding one Go file with a struct of two tagged fields. It picks each
 * registered intention by class from those offered for the file, then runs it in an editor whose
 * caret is placed at a chosen offset. One test invokes the value update with the caret on the
 * first json key and checks where the caret ends. The other checks that the name style change is
 * offered on the value that spells the field name, and not on a value unrelated to it.
 */
package com.selradex.inspections.tag;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.idea.commands.IntentionCommand;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

/** The registered struct tag intentions: the value update puts the caret at the end of the value text, the style change is offered on a styled field name. */
class GoTagIntentionsTest {
  /**
   * "user_id" is UserID in snake case, while "other" matches no style of the field name. Both
   * tests take their caret offsets from these texts.
   */
  private static final String TEXT = "package p\n\ntype T struct {\n\tUserID int `json:\"user_id\" xml:\"other\"`\n\tName string `json:\"name\"`\n}\n";

  @TempDir Path dir;

  /**
   * Each call writes go.mod and p.go into the temporary directory and opens a new project from it.
   */
  private PsiFile file() throws Exception {
    Files.writeString(dir.resolve("go.mod"), "module example.com/m\n\ngo 1.22\n");
    Files.writeString(dir.resolve("p.go"), TEXT);
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());
    return PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().refreshAndFindFileByPath(dir.resolve("p.go").toString()));
  }

  private static IntentionAction registered(PsiFile file, Class<?> type) {
    // orElseThrow fails the test when no intention of the given class is registered for the file.
    return IntentionCommand.intentions(file).stream().filter(type::isInstance).findFirst().orElseThrow();
  }

  @Test
  void updateValueMovesTheCaretToTheEndOfTheValue() throws Exception {
    PsiFile file = file();
    IntentionAction action = registered(file, GoTagUpdateValueIntention.class);
    // indexOf("json") finds the key on the UserID field, which is offset 40.
    Editor editor = IntentionCommand.editor(file.getProject(), PsiDocumentManager.getInstance(file.getProject()).getDocument(file), TEXT.indexOf("json"));
    assertTrue(action.isAvailable(file.getProject(), editor, file));
    // The value user_id starts at offset 46, so the expected caret is 46 + 7 = 53, the offset of
    // the closing quote.
    action.invoke(file.getProject(), editor, file);
    // inside the closing quote, where typing changes the value
    assertEquals(TEXT.indexOf("user_id") + "user_id".length(), editor.getCaretModel().getOffset());
  }

  @Test
  void nameStyleChangeIsOfferedOnlyOnAValueWithTheFieldName() throws Exception {
    PsiFile file = file();
    IntentionAction action = registered(file, GoTagChangeNameStyleIntention.class);
    Document document = PsiDocumentManager.getInstance(file.getProject()).getDocument(file);
    assertTrue(action.isAvailable(file.getProject(), IntentionCommand.editor(file.getProject(), document, TEXT.indexOf("user_id")), file));
    // The caret is on the xml value "other", which no style derives from UserID.
    assertFalse(action.isAvailable(file.getProject(), IntentionCommand.editor(file.getProject(), document, TEXT.indexOf("other")), file));
  }
}
