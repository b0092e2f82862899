/*
 * Checks the unsorted-import inspection and its sort fix. The first case takes the Go line of the
 * first problem, applies the fix there and compares the whole result with the sorted block. The
 * second case gives already sorted imports and expects no problem.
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

/** Unsorted imports, through `inspect` and the sort `fix` (which leaves the block as gofmt writes it); sorted imports are left alone. */
class GoUnsortedImportInspectionTest {
  private static GoFile file(String text) {
    return GoElementFactory.createFileFromText(ProjectManager.getInstance().getDefaultProject(), text);
  }

  /**
   * Each problem becomes "line: message [fixes]", which the first test parses for the line and
   * searches for the fix name.
   */
  private static List<String> problems(GoFile file) {
    return InspectCommand.inspect(file).stream()
      .filter(p -> p.inspection().equals("GoUnsortedImport"))
      .map(p -> p.line() + ": " + p.message() + " " + p.fixNames())
      .toList();
  }

  @Test
  void unsortedImportsAreSortedByTheFix() {
    GoFile file = file("package p\n\nimport (\n\t\"strings\"\n\t\"fmt\"\n)\n\nvar _ = fmt.Sprint\nvar _ = strings.Repeat\n");
    List<String> problems = problems(file);
    // Checking for emptiness first keeps get(0) from throwing, so a failure shows the problem list
    // instead.
    assertFalse(problems.isEmpty(), problems.toString());
    assertTrue(problems.get(0).contains(GoBundle.message("go.fix.sort.imports")), problems.toString());
    // The text before the first colon is the problem's line. Using it avoids hard-coding where the
    // inspection anchors the problem.
    int line = Integer.parseInt(problems.get(0).substring(0, problems.get(0).indexOf(':')));
    String fixed = FixCommand.apply(file, line, GoBundle.message("go.fix.sort.imports"));
    // The full text is compared, so any change in tabs or blank lines around the import block also
    // fails.
    assertEquals("package p\n\nimport (\n\t\"fmt\"\n\t\"strings\"\n)\n\nvar _ = fmt.Sprint\nvar _ = strings.Repeat\n", fixed, "sorted and gofmt-clean");
    assertEquals(List.of(), problems(file));
  }

  @Test
  void sortedImportsAreNotReported() {
    assertEquals(List.of(), problems(file("package p\n\nimport (\n\t\"fmt\"\n\t\"strings\"\n)\n\nvar _ = fmt.Sprint\nvar _ = strings.Repeat\n")));
  }
}
