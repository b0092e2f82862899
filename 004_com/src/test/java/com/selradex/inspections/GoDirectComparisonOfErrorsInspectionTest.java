package com.selradex.inspections;

import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoFile;
import com.selradex.psi.impl.GoElementFactory;
import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.idea.commands.InspectCommand;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.psi.PsiDocumentManager;

import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** Comparing two errors with == (or switching on them) misses wrapped errors; a comparison with nil is fine. */
class GoDirectComparisonOfErrorsInspectionTest {
  private static List<String> problems(String text) {
    GoFile file = GoElementFactory.createFileFromText(ProjectManager.getInstance().getDefaultProject(), text);
    return InspectCommand.inspect(file).stream()
      .filter(p -> p.inspection().equals("GoDirectComparisonOfErrors"))
      .map(p -> p.line() + ": " + p.fixNames())
      .toList();
  }

  @Test
  void equalityAndSwitchOnErrorsAreReported() {
    String text = "package p\n\nvar ErrA error\nvar ErrB error\n\nfunc f(err error) int {\n\tif err == ErrA {\n\t\treturn 1\n\t}\n" +
                  "\tswitch err {\n\tcase ErrA, ErrB:\n\t\treturn 2\n\t}\n\treturn 0\n}\n";
    List<String> problems = problems(text);
    assertEquals(2, problems.size(), problems.toString());
    assertTrue(problems.get(0).equals("7: [" + GoBundle.message("go.fix.replace.equality.check.with.errors.is") + "]"), problems.toString());
    assertTrue(problems.get(1).equals("10: [" + GoBundle.message("go.fix.replace.switch.on.errors.with.errors.is") + "]"), problems.toString());
  }

  @Test
  void equalityBecomesErrorsIsInTheEditor() {
    Project project = ProjectManager.getInstance().getDefaultProject();
    GoFile file = GoElementFactory.createFileFromText(project, "package p\n\nvar ErrA error\n\nfunc f(err error) bool {\n\treturn err != ErrA\n}\n");
    InspectCommand.Problem problem = InspectCommand.inspect(file).stream()
      .filter(p -> p.inspection().equals("GoDirectComparisonOfErrors")).findFirst().orElseThrow();
    // the fix fills a live template, so it works in an editor
    Editor editor = EditorFactory.getInstance().createEditor(PsiDocumentManager.getInstance(project).getDocument(file), project);
    ApplicationManager.getApplication().runWriteAction(() -> ((IntentionAction)problem.descriptor().getFixes()[0]).invoke(project, editor, file));
    PsiDocumentManager.getInstance(project).commitAllDocuments();
    assertTrue(file.getText().contains("\treturn !errors.Is(err, ErrA)\n"), file.getText());
    assertTrue(file.getText().contains("import \"errors\""), file.getText());
  }

  @Test
  void comparisonWithNilIsNotReported() {
    assertEquals(List.of(), problems("package p\n\nfunc f(err error) bool {\n\treturn err != nil\n}\n"));
  }
}
