/*
 * Builds Go files from text and lists the problems of one named inspection as "line: message".
 * Fixes are applied by line and by name, and the tests check the returned text and, in some cases,
 * the problems reported afterwards. A file's build lines are checked both before and after an
 * update.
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

/** The //go:build, // +build and //go:debug checks through `inspect` and `fix` (no SDK set: the newest Go rules apply). */
class GoBuildDirectiveInspectionTest {
  private static GoFile file(String text) {
    return GoElementFactory.createFileFromText(ProjectManager.getInstance().getDefaultProject(), text);
  }

  /**
   * Filtering by inspection name keeps the annotator's own reports apart, which the second test
   * reads separately under GoSpecChecksAnnotator.
   */
  private static List<String> problems(GoFile file, String inspection) {
    return InspectCommand.inspect(file).stream()
      .filter(p -> p.inspection().equals(inspection))
      .map(p -> p.line() + ": " + p.message())
      .toList();
  }

  @Test
  void plusBuildLinesAreConvertedToAGoBuildDirective() {
    GoFile file = file("// +build linux,386 darwin\n\npackage p\n");
    assertEquals(List.of("1: The // +build lines can be turned into a //go:build directive"), problems(file, "GoBuildTag"));
    String fixed = FixCommand.apply(file, 1, "Convert // +build lines to a //go:build directive");
    assertNotNull(fixed);
    // Terms joined by a comma become &&, and space-separated groups become ||, so "linux,386
    // darwin" turns into "(linux && 386) || darwin".
    assertTrue(fixed.startsWith("//go:build (linux && 386) || darwin\n"), fixed);
    assertFalse(fixed.contains("+build"), fixed);
  }

  @Test
  void plusBuildLinesThatDisagreeAreWrittenAnewFromTheDirective() {
    GoFile file = file("//go:build linux && !cgo\n// +build darwin\n\npackage p\n");
    // The inspection reports the mismatch on the // +build line (2), while the annotator reports
    // it on the //go:build line (1).
    assertEquals(List.of("2: The //go:build line and the // +build lines do not match"), problems(file, "GoBuildTag"));
    assertTrue(problems(file, "GoSpecChecksAnnotator").contains("1: The //go:build line and the // +build lines do not match"));
    String fixed = FixCommand.apply(file, 1, "Update // +build lines");
    // The // +build line is rewritten from the directive: && becomes a comma and !cgo is kept.
    assertEquals("//go:build linux && !cgo\n// +build linux,!cgo\n\npackage p\n", fixed);
    // Once the two lines agree, the same inspection reports that the // +build line can be
    // dropped.
    assertEquals(List.of("2: The // +build lines are no longer needed and can be removed"), problems(file, "GoBuildTag"));
  }

  @Test
  void goDebugDirectiveAfterThePackageClauseIsMovedAboveIt() {
    GoFile file = file("package main\n\n//go:debug panicnil=1\nfunc main() {}\n");
    assertEquals(List.of("3: //go:debug directive must be placed before the package clause"), problems(file, "GoDebugDirective"));
    String fixed = FixCommand.apply(file, 3, "Move go:debug before the package clause");
    // The directive moves above the package clause, and the blank line stays between the clause
    // and main.
    assertEquals("//go:debug panicnil=1\npackage main\n\nfunc main() {}\n", fixed);
    assertEquals(List.of(), problems(file("//go:debug panicnil=1\n\npackage main\n"), "GoDebugDirective"));
    // A directive above the clause is accepted in package main but reported in package p, which is
    // neither main nor a test package.
    assertEquals(List.of("1: //go:debug directive is used only in a main or test package"),
                 problems(file("//go:debug panicnil=1\n\npackage p\n"), "GoDebugDirective"));
  }
}
