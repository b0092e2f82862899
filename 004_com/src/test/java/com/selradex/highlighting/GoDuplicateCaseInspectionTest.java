/*
 * Builds Go files from text in the default project, annotates them and keeps only problems whose
 * message starts with "Duplicate case", each rendered as line and message. The test checks that a
 * switch whose cases repeat a constant value is reported, and that distinct constants are not.
 */
package com.selradex.highlighting;

import com.selradex.psi.GoFile;
import com.selradex.psi.impl.GoElementFactory;
import com.intellij.idea.commands.InspectCommand;
import com.intellij.openapi.project.ProjectManager;

import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** Switch cases of equal constant value, each reported by the registered annotator. */
class GoDuplicateCaseInspectionTest {
  private static List<String> errors(String text) {
    GoFile file = GoElementFactory.createFileFromText(ProjectManager.getInstance().getDefaultProject(), text);
    return InspectCommand.annotate(file).stream()
      .filter(p -> p.message().startsWith("Duplicate case"))
      .map(p -> p.line() + ": " + p.message())
      .toList();
  }

  @Test
  void equalConstantsInTwoCases() {
    assertEquals(List.of("7: Duplicate case 1 in switch", "9: Duplicate case one in switch"),
                 errors("package p\n\nconst one = 1\n\nfunc f(x int) {\n\tswitch x {\n\tcase 1, 2:\n\tcase 3:\n\tcase one:\n\t}\n}\n"));
    // With cases 1, 2 and 3 all distinct, no duplicate error is expected.
    assertEquals(List.of(), errors("package p\n\nfunc f(x int) {\n\tswitch x {\n\tcase 1, 2:\n\tcase 3:\n\t}\n}\n"));
  }
}
