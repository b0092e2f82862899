/*
 * Inspects Go files built from text for direct error comparisons and reports each problem as its
 * line with the names of its fixes. Those fixes are then applied by their bundle message, and the
 * rewritten source is checked. Fix names are read from GoBundle, so the tests follow the message
 * text.
 */
package com.selradex.inspections;

import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoFile;
import com.selradex.psi.impl.GoElementFactory;
import com.intellij.idea.commands.FixCommand;
import com.intellij.idea.commands.InspectCommand;
import com.intellij.openapi.project.ProjectManager;

import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** Comparing two errors with == (or switching on them) misses wrapped errors; a comparison with nil is fine. */
class GoDirectComparisonOfErrorsInspectionTest {
  private static List<String> problems(String text) {
    GoFile file = GoElementFactory.createFileFromText(ProjectManager.getInstance().getDefaultProject(), text);
    // Each entry is the line plus the list of fix names, so the test checks which fix is offered
    // where.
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
  void equalityBecomesErrorsIsThroughFix() {
    GoFile file = GoElementFactory.createFileFromText(ProjectManager.getInstance().getDefaultProject(),
      "package p\n\nimport (\n\t\"errors\"\n\t\"fmt\"\n)\n\nvar ErrA = errors.New(\"a\")\n\nfunc f(err error) {\n\tfmt.Println(err != ErrA)\n}\n");
    // the fix fills a live template, which `fix` gives an editor for; "errors" is imported already
    assertEquals("package p\n\nimport (\n\t\"errors\"\n\t\"fmt\"\n)\n\nvar ErrA = errors.New(\"a\")\n\nfunc f(err error) {\n\tfmt.Println(!errors.Is(err, ErrA))\n}\n",
                 FixCommand.apply(file, 11, GoBundle.message("go.fix.replace.equality.check.with.errors.is")));
  }

  @Test
  void switchWithoutInitStatementBecomesErrorsIsChecksThroughFix() {
    GoFile file = GoElementFactory.createFileFromText(ProjectManager.getInstance().getDefaultProject(),
      "package p\n\nimport \"errors\"\n\nvar ErrA = errors.New(\"a\")\n\nfunc f(err error) {\n\tswitch err {\n\tcase ErrA:\n\t\tprintln(1)\n\t}\n}\n");
    assertEquals("package p\n\nimport \"errors\"\n\nvar ErrA = errors.New(\"a\")\n\nfunc f(err error) {\n\tswitch {\n\tcase errors.Is(err, ErrA):\n\t\tprintln(1)\n\t}\n}\n",
                 FixCommand.apply(file, 8, GoBundle.message("go.fix.replace.switch.on.errors.with.errors.is")));
  }

  @Test
  void switchWhoseInitIsAnAssignmentKeepsItAboveTheNewVariable() {
    GoFile file = GoElementFactory.createFileFromText(ProjectManager.getInstance().getDefaultProject(),
      "package p\n\nimport \"errors\"\n\nvar ErrA = errors.New(\"a\")\nvar ErrB = errors.New(\"b\")\n\nfunc get() error { return ErrA }\n\n" +
      "func f() {\n\tx := 0\n\tswitch x = 1; get() {\n\tcase ErrA:\n\t\tprintln(x)\n\tcase ErrB:\n\t\tprintln(2)\n\t}\n}\n");
    String fixed = FixCommand.apply(file, 12, GoBundle.message("go.fix.replace.switch.on.errors.with.errors.is"));
    // The unnamed tag get() is stored in a new variable err declared after x = 1. The init now
    // runs first as its own statement, so the cases still see x set to 1.
    assertTrue(fixed.contains("\tx = 1\n\terr := get()\n\tswitch {\n\tcase errors.Is(err, ErrA):"), fixed);
  }

  @Test
  void comparisonWithNilIsNotReported() {
    // err != nil only tests whether an error is set, so no problem is reported.
    assertEquals(List.of(), problems("package p\n\nfunc f(err error) bool {\n\treturn err != nil\n}\n"));
  }
}
