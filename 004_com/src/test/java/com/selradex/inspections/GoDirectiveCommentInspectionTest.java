/*
 * Checks the leading-whitespace directive-comment inspection end to end. `file` builds a Go file
 * in the default project, and `problems` runs every inspection through InspectCommand and keeps
 * only the reports of SHORT_NAME. The tests assert those reports, apply the fix named by the first
 * report, and check that the inspection is silent afterwards.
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

/** The directive-comment inspections, registered in the descriptor, through `inspect` and `fix`. */
class GoDirectiveCommentInspectionTest {
  /**
   * Short name used to filter InspectCommand reports. It must match the name under which the
   * inspection is registered, or every assertion sees an empty list.
   */
  private static final String SHORT_NAME = "GoLeadingWhitespaceInDirectiveComment";

  private static GoFile file(String text) {
    return GoElementFactory.createFileFromText(ProjectManager.getInstance().getDefaultProject(), text);
  }

  private static List<InspectCommand.Problem> problems(GoFile file) {
    return InspectCommand.inspect(file).stream().filter(p -> p.inspection().equals(SHORT_NAME)).toList();
  }

  @Test
  void spaceBeforeDirectiveIsReportedAndRemovedByTheFix() {
    GoFile file = file("package p\n\nimport _ \"embed\"\n\n//  go:embed hello.txt\nvar s string\n");
    List<InspectCommand.Problem> problems = problems(file);
    assertEquals(1, problems.size(), problems.toString());
    // The report lands on the fifth line of the Go text, the `//  go:embed` comment, and
    // FixCommand.apply is given that same line.
    assertEquals(5, problems.getFirst().line());
    String fixName = problems.getFirst().fixNames().getFirst();
    String fixed = FixCommand.apply(file, 5, fixName);
    assertEquals("package p\n\nimport _ \"embed\"\n\n//go:embed hello.txt\nvar s string\n", fixed);
    // Re-inspecting the same file object shows that the fix changed the file itself, not only the
    // returned text.
    assertEquals(List.of(), problems(file));
  }

  @Test
  void directiveWithoutSpaceOrPlainCommentIsFine() {
    // A comment whose text after the space is ordinary prose is not reported, even when that text
    // starts with "go".
    assertEquals(List.of(), problems(file("package p\n\n//go:noinline\nfunc f() {}\n\n// go is a language\nfunc g() {}\n")));
  }
}
