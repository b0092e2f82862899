/*
 * Tests the missing-trailing-comma inspection. `problems` turns each GoMissingTrailingComma report
 * into "line: message". The tests check the report for a type parameter list and for an argument
 * list whose closing bracket sits on its own line, apply the offered fix, and confirm the report
 * is gone. The type-parameter case runs the fix as an intention on an editor inside a write action
 * and commits documents before reading the PSI; the argument case goes through FixCommand.apply.
 */
package com.selradex.inspections;

import com.selradex.psi.GoFile;
import com.selradex.psi.impl.GoElementFactory;
import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.idea.commands.FixCommand;
import com.intellij.idea.commands.IntentionCommand;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.idea.commands.InspectCommand;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** A list closed on the next line without a comma, through `inspect` and `fix`. */
class GoMissingTrailingCommaInspectionTest {
  private static GoFile file(String text) {
    return GoElementFactory.createFileFromText(ProjectManager.getInstance().getDefaultProject(), text);
  }

  private static List<String> problems(GoFile file) {
    return InspectCommand.inspect(file).stream()
      .filter(p -> p.inspection().equals("GoMissingTrailingComma"))
      .map(p -> p.line() + ": " + p.message())
      .toList();
  }

  @Test
  void lastTypeParameterBeforeTheNewlineGetsAComma() {
    // The last type parameter, `U comparable` on the fourth line, is followed by a newline and
    // `]`, so Go requires a comma after it.
    GoFile file = file("package p\n\nfunc f[T any,\n\tU comparable\n]() {}\n");
    assertEquals(List.of("4: Need a trailing comma before a newline in a type parameter list"), problems(file));
    // the fix types the comma into the editor, so it runs as the intention it also is
    var problem = InspectCommand.inspect(file).stream().filter(p -> p.inspection().equals("GoMissingTrailingComma")).findFirst().orElseThrow();
    // The first fix is cast to IntentionAction so it can be invoked with an editor; its text must
    // be "Add comma".
    IntentionAction fix = (IntentionAction)problem.descriptor().getFixes()[0];
    assertEquals("Add comma", fix.getText());
    var documents = PsiDocumentManager.getInstance(file.getProject());
    // Editor over the file's document, with the caret at offset 0.
    var editor = IntentionCommand.editor(file.getProject(), documents.getDocument(file), 0);
    // invoke edits the document, so it runs inside a write action.
    ApplicationManager.getApplication().runWriteAction(() -> fix.invoke(file.getProject(), editor, file));
    // Commits the document edit into the PSI, so file.getText() and the re-inspection see the new
    // comma.
    documents.commitAllDocuments();
    assertTrue(file.getText().contains("\tU comparable,\n]"), file.getText());
    assertEquals(List.of(), problems(file));
  }

  @Test
  void lastArgumentBeforeTheNewlineGetsACommaInPlaceOfTheParseError() {
    // The argument `2` on the fifth line is followed by a newline and `)`, so without a comma the
    // call does not parse, and the report goes on that line.
    GoFile file = file("package p\n\nfunc f() {\n\tg(1,\n\t\t2\n\t)\n}\n");
    assertEquals(List.of("5: Need a trailing comma before a newline in an argument list"), problems(file));
    // FixCommand.apply picks the report by its line, five, and by the fix name, and returns the
    // resulting file text.
    assertEquals("package p\n\nfunc f() {\n\tg(1,\n\t\t2,\n\t)\n}\n", FixCommand.apply(file, 5, "Add comma"));
    // with its trailing comma the list parses
    assertNull(PsiTreeUtil.findChildOfType(file, PsiErrorElement.class));
    assertEquals(List.of(), problems(file));
  }

  @Test
  void listClosedOnTheSameLineIsFine() {
    // With the closing `]` on the same line as the last parameter, no comma is needed and nothing
    // is reported.
    assertEquals(List.of(), problems(file("package p\n\nfunc f[T any,\n\tU comparable]() {}\n")));
  }
}
