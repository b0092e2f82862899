/*
 * Tests three inspections through InspectCommand, each selected by its short name. `problems`
 * parses the Go text, runs every inspection and keeps "line: message" for the named one. One test
 * applies the redundant-else fix and then pipes the result through the gofmt binary, so that test
 * needs gofmt to be on the PATH.
 */
package com.selradex.inspections;

import com.selradex.psi.GoFile;
import com.selradex.psi.impl.GoElementFactory;
import com.intellij.idea.commands.FixCommand;
import com.intellij.idea.commands.InspectCommand;
import com.intellij.openapi.project.ProjectManager;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** The receiver-assignment, iota and redundant-else inspections, registered in the descriptor, through `inspect`. */
class GoProbableBugsInspectionTest {
  private static List<String> problems(String shortName, String text) {
    GoFile file = GoElementFactory.createFileFromText(ProjectManager.getInstance().getDefaultProject(), text);
    return InspectCommand.inspect(file).stream()
      .filter(p -> p.inspection().equals(shortName))
      .map(p -> p.line() + ": " + p.message())
      .toList();
  }

  @Test
  void assignmentToAValueReceiverIsReportedButNotThroughAPointer() {
    // With a value receiver, `t = T{}` replaces only the method's copy, so it is reported on line
    // four.
    assertEquals(List.of("4: Assignment to a value receiver does not reach the caller"),
                 problems("GoAssignmentToReceiver", "package p\n\ntype T struct{ n int }\nfunc (t T) Reset() { t = T{} }\n"));
    // Through a pointer receiver, `*t = T{}` writes the caller's value, so nothing is reported.
    assertEquals(List.of(),
                 problems("GoAssignmentToReceiver", "package p\n\ntype T struct{ n int }\nfunc (t *T) Reset() { *t = T{} }\n"));
  }

  @Test
  void explicitCopyOfTheRepeatedIotaListIsIrregular() {
    // After `A = iota`, B and C repeat that expression implicitly. Writing `D = iota` again on
    // line seven is reported, even though D gets the same value, 3, it would have had implicitly.
    assertEquals(List.of("7: iota is used in an irregular way: the constants of the group do not all follow the same expression"),
                 problems("GoIrregularIota", "package p\n\nconst (\n\tA = iota\n\tB\n\tC\n\tD = iota\n)\n"));
    // Moving on to a new expression, `iota + 10`, is not taken as irregular.
    assertEquals(List.of(),
                 problems("GoIrregularIota", "package p\n\nconst (\n\tA = iota\n\tB\n\tC = iota + 10\n)\n"));
  }

  @Test
  void redundantElseIsUnwrappedByTheFix() throws Exception {
    GoFile file = GoElementFactory.createFileFromText(ProjectManager.getInstance().getDefaultProject(),
      "package p\n\nfunc f(x int) int {\n\tif x > 0 {\n\t\treturn 1\n\t} else {\n\t\treturn 2\n\t}\n}\n");
    // the fix's result is reformatted as the command ends, so gofmt leaves it as it is
    String fixed = FixCommand.apply(file, 6, "Remove redundant else");
    assertFalse(fixed.contains("else"), fixed);
    // The pattern allows any whitespace around the braces and returns, so it checks only that
    // `return 2` now follows the closed if block.
    assertTrue(fixed.matches("(?s).*\\{\\s*return 1\\s*}\\s*return 2\\s*}\\s*"), fixed);
    // Run with no arguments, gofmt reads source from stdin and writes the formatted result to
    // stdout.
    Process gofmt = new ProcessBuilder("gofmt").start();
    // Closing stdin ends gofmt's input so it can finish; try-with-resources closes it before the
    // output is read.
    try (var in = gofmt.getOutputStream()) { in.write(fixed.getBytes(StandardCharsets.UTF_8)); }
    // The fixed text must equal gofmt's output exactly, so any formatting difference left by the
    // fix fails the test.
    assertEquals(new String(gofmt.getInputStream().readAllBytes(), StandardCharsets.UTF_8), fixed);
  }

  @Test
  void elseAfterAReturningBranchIsRedundant() {
    // The else starts the seventh line, after the closing brace of a block that returns, and the
    // report is placed on the else.
    assertEquals(List.of("7: Redundant else"),
                 problems("GoRedundantElseInIf", "package p\n\nfunc f(x int) int {\n\tif x > 0 {\n\t\treturn 1\n\t}"
                                                 + "\n\telse {\n\t\treturn 2\n\t}\n}\n"));
    // Both branches only assign and neither ends the function, so the else is needed.
    assertEquals(List.of(),
                 problems("GoRedundantElseInIf", "package p\n\nfunc f(x int) (r int) {\n\tif x > 0 {\n\t\tr = 1\n\t} else {\n\t\tr = 2\n\t}\n\treturn\n}\n"));
    // in an else-if chain every then-block must end the function, not only the last one
    assertEquals(List.of(),
                 problems("GoRedundantElseInIf", "package p\n\nfunc f(x int) (r int) {\n\tif x > 0 {\n\t\tr = 1\n\t} else if x < 0 {\n\t\treturn 2\n\t} else {\n\t\tr = 3\n\t}\n\treturn\n}\n"));
    // When every then-block returns, the final else is reported on line eight, where `} else {`
    // stands.
    assertEquals(List.of("8: Redundant else"),
                 problems("GoRedundantElseInIf", "package p\n\nfunc f(x int) int {\n\tif x > 0 {\n\t\treturn 1\n\t} else if x < 0 {\n\t\treturn 2\n\t} else {\n\t\treturn 3\n\t}\n}\n"));
  }
}
