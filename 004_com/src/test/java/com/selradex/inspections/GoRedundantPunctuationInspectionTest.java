/*
 * Checks the redundant comma and semicolon inspections together. `problems` keeps reports of
 * either short name as "line: message [fix names]", so one list shows both what is reported and
 * which fixes are offered. FixCommand.apply then removes one item, picked by line and fix name.
 */
package com.selradex.inspections;

import com.selradex.psi.GoFile;
import com.selradex.psi.impl.GoElementFactory;
import com.intellij.idea.commands.FixCommand;
import com.intellij.idea.commands.InspectCommand;
import com.intellij.openapi.project.ProjectManager;

import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** The redundant comma and semicolon inspections, registered in the descriptor, through `inspect` and `fix`. */
class GoRedundantPunctuationInspectionTest {
  private static GoFile file(String text) {
    return GoElementFactory.createFileFromText(ProjectManager.getInstance().getDefaultProject(), text);
  }

  private static List<String> problems(GoFile file) {
    return InspectCommand.inspect(file).stream()
      .filter(p -> Set.of("GoRedundantComma", "GoRedundantSemicolon").contains(p.inspection()))
      .map(p -> p.line() + ": " + p.message() + " " + p.fixNames())
      .toList();
  }

  @Test
  void trailingCommaOnTheSameLineAndSemicolonAfterStatementAreRedundant() {
    // `2,)` closes the call on the same line, and `x := 1;` ends a line that would get its
    // semicolon anyway.
    GoFile file = file("package p\n\nfunc f(a, b int) {}\n\nfunc g() {\n\tf(1, 2,)\n\tx := 1;\n\t_ = x\n}\n");
    assertEquals(List.of("6: Redundant comma [Remove redundant comma]", "7: Redundant semicolon [Remove redundant semicolon]"),
                 problems(file));
    String fixed = FixCommand.apply(file, 6, "Remove redundant comma");
    // Only the comma on line six goes; the semicolon on line seven stays, since each fix acts on
    // its own report.
    assertEquals("package p\n\nfunc f(a, b int) {}\n\nfunc g() {\n\tf(1, 2)\n\tx := 1;\n\t_ = x\n}\n", fixed);
  }

  @Test
  void trailingCommaBeforeALineBreakIsRequired() {
    // The closing parenthesis is on the next line, so Go needs the comma after `2` and nothing is
    // reported.
    assertEquals(List.of(), problems(file("package p\n\nfunc f(a, b int) {}\n\nfunc g() {\n\tf(1,\n\t\t2,\n\t)\n}\n")));
  }
}
