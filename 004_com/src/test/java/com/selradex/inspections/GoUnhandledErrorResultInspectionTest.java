/*
 * Checks the dropped-error-result inspection on a function that calls an error-returning helper
 * three ways: as a bare statement, in a defer, and in an if that checks the error. Only the first
 * two are reported. The defer is fixed by wrapping the call in a closure, the bare call by
 * assigning it to the blank identifier, and afterwards nothing is left.
 */
package com.selradex.inspections;

import com.selradex.psi.GoFile;
import com.selradex.psi.impl.GoElementFactory;
import com.intellij.idea.commands.FixCommand;
import com.intellij.idea.commands.InspectCommand;
import com.intellij.openapi.project.ProjectManager;

import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** Calls whose error result is dropped, through `inspect` and `fix` (a closure in a defer); handled errors pass. */
class GoUnhandledErrorResultInspectionTest {
  private static List<InspectCommand.Problem> problems(GoFile file) {
    return InspectCommand.inspect(file).stream().filter(p -> p.inspection().equals("GoUnhandledErrorResult")).toList();
  }

  @Test
  void droppedErrorsAreReportedAndHandled() {
    GoFile file = GoElementFactory.createFileFromText(ProjectManager.getInstance().getDefaultProject(),
      "package p\n\nfunc closeIt() error { return nil }\n\nfunc f() error {\n\tcloseIt()\n\tdefer closeIt()\n\tif err := closeIt(); err != nil {\n\t\treturn err\n\t}\n\treturn nil\n}\n");
    List<InspectCommand.Problem> problems = problems(file);
    assertEquals(List.of(6, 7), problems.stream().map(InspectCommand.Problem::line).toList());
    // The defer problem is second in the list and must offer a closure-based fix among its fixes.
    assertTrue(problems.get(1).fixNames().contains("Handle the error in a closure"), problems.toString());
    String fixed = FixCommand.apply(file, 7, "Assign the result to the blank identifier in a closure");
    assertTrue(fixed.contains("\tdefer func() {\n\t\t_ = closeIt()\n\t}()\n"), fixed);
    fixed = FixCommand.apply(file, 6, "Assign the result to the blank identifier");
    assertTrue(fixed.contains("\t_ = closeIt()\n"), fixed);
    assertEquals(List.of(), problems(file));
  }
}
