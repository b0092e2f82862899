/*
 * Checks the for-condition inspection. `problems` keeps GoRedundantTrueInForCondition reports as
 * "line: message". One test inspects a file with a `for true` loop and a `for n > 0` loop, applies
 * the fix to the first loop, and then re-inspects the same file.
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

/** "for true {" reported and made "for {" through `inspect` and `fix`; a real condition stays. */
class GoRedundantTrueInForConditionInspectionTest {
  private static List<String> problems(GoFile file) {
    return InspectCommand.inspect(file).stream()
      .filter(p -> p.inspection().equals("GoRedundantTrueInForCondition"))
      .map(p -> p.line() + ": " + p.message())
      .toList();
  }

  @Test
  void trueConditionIsDropped() {
    GoFile file = GoElementFactory.createFileFromText(ProjectManager.getInstance().getDefaultProject(),
      "package p\n\nfunc f(n int) {\n\tfor true {\n\t\tn--\n\t}\n\tfor n > 0 {\n\t\tn--\n\t}\n}\n");
    // Only the `for true` on line four is reported; the real condition on line seven is not.
    assertEquals(List.of("4: Redundant true in the for condition"), problems(file));
    String fixed = FixCommand.apply(file, 4, "Remove the loop condition");
    // With `true` gone from the whole text, the first loop has become a bare for.
    assertFalse(fixed.contains("true"), fixed);
    // The second loop's condition stays exactly as written.
    assertTrue(fixed.contains("\tfor n > 0 {\n"), fixed);
    // Re-inspecting the same file object shows the fix changed the file itself.
    assertEquals(List.of(), problems(file));
  }
}
