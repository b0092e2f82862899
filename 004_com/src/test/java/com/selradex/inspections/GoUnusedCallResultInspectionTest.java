/*
 * Checks the unused-call-result inspection. A statement that calls fmt.Sprintf and drops its
 * string is reported with a fix assigning it to the blank identifier, and after the fix nothing is
 * reported. Dropping the result of a function declared in the file gives no problem.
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

/** A dropped result of a listed function (fmt.Sprintf), through `inspect` and `fix`; other calls are left alone. */
class GoUnusedCallResultInspectionTest {
  private static GoFile file(String text) {
    return GoElementFactory.createFileFromText(ProjectManager.getInstance().getDefaultProject(), text);
  }

  private static List<String> problems(GoFile file) {
    return InspectCommand.inspect(file).stream()
      .filter(p -> p.inspection().equals("GoUnusedCallResult"))
      .map(p -> p.line() + ": " + p.message() + " " + p.fixNames())
      .toList();
  }

  @Test
  void droppedSprintfResultIsAssignedToTheBlankIdentifier() {
    GoFile file = file("package p\n\nimport \"fmt\"\n\nfunc f(n int) string {\n\tfmt.Sprintf(\"%d\", n)\n\treturn fmt.Sprintf(\"%d\", n)\n}\n");
    List<String> problems = problems(file);
    assertEquals(1, problems.size(), problems.toString());
    assertTrue(problems.get(0).startsWith("6: "), problems.toString());
    // The fix name is found in the bracketed list the problems helper appends after the message.
    assertTrue(problems.get(0).contains("Assign the result to the blank identifier"), problems.toString());
    String fixed = FixCommand.apply(file, 6, "Assign the result to the blank identifier");
    // The fix keeps the call unchanged and only prefixes it with an assignment to the blank
    // identifier.
    assertTrue(fixed.contains("\t_ = fmt.Sprintf(\"%d\", n)\n"), fixed);
    assertEquals(List.of(), problems(file));
  }

  @Test
  void unlistedFunctionsAreNotReported() {
    // g returns an int that the statement drops, yet no problem is expected for it.
    assertEquals(List.of(), problems(file("package p\n\nfunc g() int { return 1 }\n\nfunc f() {\n\tg()\n}\n")));
  }
}
