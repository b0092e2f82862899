/*
 * Writes a one-file module, opens it as a project and runs the inspections on it. unresolved
 * collects the GoUnresolvedReference results as "line: message [fix names]" strings. apply finds a
 * fix by name among the problems on one line, runs it as an intention in an editor placed at an
 * offset, and returns the committed file text. Tests then check the generated code and rerun the
 * inspection to see that the name now resolves. The last test does not apply its fix: it only
 * reads the preview diff that the create-parameter fix builds.
 */
package com.selradex.inspections.unresolved;

import com.selradex.i18n.GoBundle;
import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.codeInsight.intention.preview.IntentionPreviewInfo;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.idea.commands.InspectCommand;
import com.intellij.idea.commands.IntentionCommand;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

/** An unresolved name is reported with the fixes that create it: a function, a method, a field, a parameter. */
class GoUnresolvedReferenceFixesTest {
  @TempDir Path dir;

  /**
   * Each call writes go.mod and p.go again and opens a new project from the directory.
   */
  private PsiFile file(String text) throws Exception {
    Files.writeString(dir.resolve("go.mod"), "module example.com/m\n\ngo 1.22\n");
    Files.writeString(dir.resolve("p.go"), text);
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());
    return PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().refreshAndFindFileByPath(dir.resolve("p.go").toString()));
  }

  private static List<String> unresolved(PsiFile file) {
    return InspectCommand.inspect(file).stream()
      .filter(p -> p.inspection().equals("GoUnresolvedReference"))
      .map(p -> p.line() + ": " + p.message() + " " + p.fixNames())
      .toList();
  }

  /** Applies the fix of the name on the line as the editor does it, with the caret at the offset. */
  private static String apply(PsiFile file, int line, String fixName, int offset) {
    // The inspection runs fresh here, so the descriptors and fixes match the file's current text.
    for (InspectCommand.Problem problem : InspectCommand.inspect(file)) {
      if (problem.line() != line) continue;
      for (LocalQuickFix fix : problem.descriptor().getFixes()) {
        // Fixes that are not intention actions are skipped, because only an IntentionAction can be
        // invoked with an editor. The pattern binds such a fix as action.
        if (!fixName.equals(fix.getName()) || !(fix instanceof IntentionAction action)) continue;
        Project project = file.getProject();
        Editor editor = IntentionCommand.editor(project, PsiDocumentManager.getInstance(project).getDocument(file), offset);
        Runnable invoke = () -> action.invoke(project, editor, file);
        // An action that declares it starts in a write action runs inside one. Any other action is
        // invoked directly.
        if (action.startInWriteAction()) ApplicationManager.getApplication().runWriteAction(invoke);
        else invoke.run();
        // The commit brings the PSI up to date with the document edits, so getText and later
        // inspections see the changed code.
        PsiDocumentManager.getInstance(project).commitAllDocuments();
        return file.getText();
      }
    }
    // null means no problem on that line offers a fix of that name, which is why callers assert
    // that the result is not null.
    return null;
  }

  @Test
  void unresolvedTypeNameIsReportedAndNoImpossibleAssertion() throws Exception {
    PsiFile file = file("package p\n\nvar x Missing\n\nfunc f(err error) bool {\n\t_, ok := err.(*Missing)\n\treturn ok\n}\n");
    // Every inspection's problems are filtered on "Missing", so the list must hold exactly these
    // two unresolved messages and no other problem naming Missing.
    assertEquals(List.of("3: " + GoBundle.message("go.inspection.unresolved.reference", "Missing"),
                         "6: " + GoBundle.message("go.inspection.unresolved.reference", "Missing")),
                 InspectCommand.inspect(file).stream().map(p -> p.line() + ": " + p.message()).filter(p -> p.contains("Missing")).toList());
  }

  @Test
  void unresolvedCallGetsAFunctionOfItsArguments() throws Exception {
    String text = "package p\n\nfunc f() {\n\tg(1)\n}\n";
    PsiFile file = file(text);
    String createFunction = GoBundle.message("go.fix.introduce.function.text", "g");
    // The call g(1) offers two fixes, in this order: create a function, then create a parameter.
    assertEquals(List.of("4: " + GoBundle.message("go.inspection.unresolved.reference", "g") + " [" + createFunction + ", Create " + GoBundle.message("go.terms.parameter") + " 'g']"),
                 unresolved(file));
    String fixed = apply(file, 4, createFunction, text.indexOf("g(1)"));
    assertNotNull(fixed);
    // The argument 1 becomes a parameter named i of type int.
    assertTrue(fixed.contains("func g(i int) {"), fixed);
    // The rerun shows that g now resolves.
    assertEquals(List.of(), unresolved(file));
  }

  @Test
  void unresolvedMethodCallGetsAMethodOfTheQualifiersType() throws Exception {
    String text = "package p\n\ntype T struct{}\n\nfunc f(t T) {\n\tt.m(\"s\")\n}\n";
    PsiFile file = file(text);
    String fixed = apply(file, 6, GoBundle.message("go.fix.introduce.method.text", "m"), text.indexOf("m(\""));
    assertNotNull(fixed, String.valueOf(unresolved(file)));
    // The string argument becomes s string. Only the text from the receiver's closing parenthesis
    // onward is checked.
    assertTrue(fixed.contains(") m(s string) {"), fixed);
    assertEquals(List.of(), unresolved(file), fixed);
  }

  @Test
  void unresolvedSelectorGetsAFieldOfTheStruct() throws Exception {
    String text = "package p\n\ntype S struct {\n\ta int\n}\n\nfunc f(s S) {\n\ts.b = 1\n}\n";
    PsiFile file = file(text);
    String fixed = apply(file, 8, "Create " + GoBundle.message("go.terms.field") + " 'b'", text.indexOf("b = 1"));
    assertNotNull(fixed, String.valueOf(unresolved(file)));
    // The new field b is placed on its own tab-indented line directly after a.
    assertTrue(fixed.contains("\ta int\n\tb "), fixed);
    assertEquals(List.of(), unresolved(file));
  }

  @Test
  void createParameterPreviewShowsTheNewSignature() throws Exception {
    String text = "package p\n\nfunc f(a int) int {\n\treturn n\n}\n";
    PsiFile file = file(text);
    LocalQuickFix fix = InspectCommand.inspect(file).stream().filter(p -> p.line() == 4)
      .flatMap(p -> List.of(p.descriptor().getFixes()).stream()).filter(f -> f.getName().equals("Create " + GoBundle.message("go.terms.parameter") + " 'n'")).findFirst().orElseThrow();
    Project project = file.getProject();
    Editor editor = IntentionCommand.editor(project, PsiDocumentManager.getInstance(project).getDocument(file), text.indexOf("n\n"));
    // The preview is cast to a custom diff, which fails if the fix returns another kind of
    // preview.
    IntentionPreviewInfo.CustomDiff diff = (IntentionPreviewInfo.CustomDiff)((IntentionAction)fix).generatePreview(project, editor, file);
    assertEquals("func f(a int) {", diff.originalText());
    // The new parameter n is given type int and grouped with a as "a, n int".
    assertEquals("func f(a, n int) {", diff.modifiedText());
  }
}
