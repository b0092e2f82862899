/*
 * Exercises the inspection that flags comma-ok assertions and type switches on an error value
 * targeting the file's own error type, and its fixes that rewrite them with errors.As. Each case
 * appends a function to a shared prefix declaring MyErr, parses it in the default project and
 * checks the reported problems or the text a fix produces. Expected messages and fix names are
 * read from the bundle, so the tests follow its wording.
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

/** A comma-ok assertion or a type switch on an error to an error type of its own misses wrapped errors; errors.As does not. */
class GoTypeAssertionOnErrorsInspectionTest {
  private static final String TYPES = "package p\n\nimport \"errors\"\n\ntype MyErr struct{}\n\nfunc (*MyErr) Error() string { return \"\" }\n\n";

  private static GoFile file(String text) {
    return GoElementFactory.createFileFromText(ProjectManager.getInstance().getDefaultProject(), text);
  }

  /**
   * Each problem is rendered as line, message and bracketed fix names, so one string checks all
   * three.
   */
  private static List<String> problems(GoFile file) {
    return InspectCommand.inspect(file).stream()
      .filter(p -> p.inspection().equals("GoTypeAssertionOnErrors"))
      .map(p -> p.line() + ": " + p.message() + " " + p.fixNames())
      .toList();
  }

  @Test
  void assertionInIfHeaderBecomesErrorsAs() {
    GoFile file = file(TYPES + "func f(err error) *MyErr {\n\tif e, ok := err.(*MyErr); ok {\n\t\treturn e\n\t}\n\treturn nil\n}\n");
    String fix = GoBundle.message("go.fix.replace.type.assertion.with.errors.as");
    assertEquals(List.of("10: " + GoBundle.message("go.inspection.problem.type.assertion.on.errors.fails.on.wrapped.errors") + " [" + fix + "]"),
                 problems(file));
    String fixed = FixCommand.apply(file, 10, fix);
    // The comma-ok form becomes a var of the target type plus errors.As on its address, and the if
    // keeps its body.
    assertTrue(fixed.contains("\tvar e *MyErr\n\tif errors.As(err, &e) {\n\t\treturn e\n"), fixed);
    assertEquals(List.of(), problems(file));
  }

  @Test
  void assertionInAGroupedVarDeclarationKeepsTheOtherSpecs() {
    GoFile file = file(TYPES + "func f(err error) {\n\tvar (\n\t\tn = 1\n\t\te, ok = err.(*MyErr)\n\t)\n\tprintln(n, e, ok)\n}\n");
    String fixed = FixCommand.apply(file, 12, GoBundle.message("go.fix.replace.type.assertion.with.errors.as"));
    // The spec splits into a typed e and an ok assigned from errors.As, while n = 1 stays in the
    // same group.
    assertTrue(fixed.contains("\t\tn = 1\n\t\te *MyErr\n\t\tok = errors.As(err, &e)\n\t)\n"), fixed);
  }

  @Test
  void typeSwitchOnErrorIsReported() {
    GoFile file = file(TYPES + "func f(err error) int {\n\tswitch err.(type) {\n\tcase *MyErr:\n\t\treturn 1\n\t}\n\treturn 0\n}\n");
    // A type switch gets its own message and fix, distinct from the comma-ok assertion ones.
    assertEquals(List.of("10: " + GoBundle.message("go.inspection.problem.type.switch.on.errors.fails.on.wrapped.errors") +
                         " [" + GoBundle.message("go.fix.replace.type.switch.with.errors.as") + "]"), problems(file));
  }

  @Test
  void typeSwitchVariableUsedAsAQualifierKeepsItsDeclaration() {
    GoFile file = file(TYPES + "func f(err error) string {\n\tswitch e := err.(type) {\n\tcase *MyErr:\n\t\treturn e.Error()\n\t}\n\treturn \"\"\n}\n");
    String fixed = FixCommand.apply(file, 10, GoBundle.message("go.fix.replace.type.switch.with.errors.as"));
    // e is used inside the case as the receiver of Error, so the fix declares var e and turns the
    // case into an errors.As condition in a tagless switch.
    assertTrue(fixed.contains("\tvar e *MyErr\n\tswitch {\n\tcase errors.As(err, &e):\n\t\treturn e.Error()\n"), fixed);
  }

  @Test
  void errorsAsAndAssertionsOnOtherValuesAreNotReported() {
    // An assertion on a value of type any, even to *MyErr, and an errors.As call must both give no
    // problem.
    assertEquals(List.of(), problems(file(TYPES + "func f(err error, v any) bool {\n\tvar e *MyErr\n\t_, ok := v.(int)\n"
                                          + "\t_, ok2 := v.(*MyErr)\n\treturn ok && ok2 && errors.As(err, &e)\n}\n")));
  }
}
