/*
 * Checks the slice-index inspection. `problems` parses Go text, runs every inspection and keeps
 * GoRedundantSecondIndexInSlices reports as "line: message", and the tests compare those lists.
 */
package com.selradex.inspections;

import com.selradex.psi.GoFile;
import com.selradex.psi.impl.GoElementFactory;
import com.intellij.idea.commands.InspectCommand;
import com.intellij.openapi.project.ProjectManager;

import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** The redundant `len(a)` as the second index of a slice of a, registered in the descriptor, through `inspect`. */
class GoRedundantSecondIndexInSlicesInspectionTest {
  private static List<String> problems(String text) {
    GoFile file = GoElementFactory.createFileFromText(ProjectManager.getInstance().getDefaultProject(), text);
    return InspectCommand.inspect(file).stream()
      .filter(p -> p.inspection().equals("GoRedundantSecondIndexInSlices"))
      .map(p -> p.line() + ": " + p.message())
      .toList();
  }

  @Test
  void lenOfTheSlicedArrayIsRedundant() {
    // `a[1:len(a)]` is the same as `a[1:]`, so the high index is reported on line four.
    List<String> problems = problems("package p\n\nfunc f(a []int) []int {\n\treturn a[1:len(a)]\n}\n");
    assertEquals(1, problems.size(), problems.toString());
    // Only the start of the message is checked, so any text after "Redundant index" may vary.
    assertTrue(problems.get(0).startsWith("4: Redundant index"), problems.toString());
  }

  @Test
  void lenOfAnotherSliceOrAThreeIndexSliceIsKept() {
    // `len(b)` may differ from `len(a)`, so that index is kept.
    assertEquals(List.of(), problems("package p\n\nfunc f(a, b []int) []int {\n\treturn a[1:len(b)]\n}\n"));
    // In a three-index slice only the first index may be left out, so `len(a)` there is not
    // reported.
    assertEquals(List.of(), problems("package p\n\nfunc f(a []int) []int {\n\treturn a[1:len(a):len(a)]\n}\n"));
  }
}
