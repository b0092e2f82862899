/*
 * Parses small Go sources, runs all inspections and reports each unreachable-code problem as its
 * Go line plus the text of the flagged element. One case has code after a return and after an
 * endless loop; the other has only branches that may fall through.
 */
package com.selradex.inspections;

import com.selradex.psi.GoFile;
import com.selradex.psi.impl.GoElementFactory;
import com.intellij.idea.commands.InspectCommand;
import com.intellij.openapi.project.ProjectManager;

import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** The unreachable-code inspection, registered in the descriptor, on the control flow of each function. */
class GoUnreachableCodeInspectionTest {
  private static List<String> problems(String text) {
    GoFile file = GoElementFactory.createFileFromText(ProjectManager.getInstance().getDefaultProject(), text);
    // The text comes from the element the problem descriptor points at, so the check also pins
    // which node is highlighted.
    return InspectCommand.inspect(file).stream().filter(p -> p.inspection().equals("GoUnreachableCode"))
      .map(p -> p.line() + ": " + p.descriptor().getPsiElement().getText()).toList();
  }

  @Test
  void statementsAfterReturnOrEndlessLoopAreUnreachable() {
    // x++ follows a return, and n++ follows a for with no condition and no break. The return
    // inside the if does not end g, so only the loop makes n++ unreachable.
    assertEquals(List.of("5: x++", "15: n++"), problems("""
      package p

      func f(x int) int {
      \treturn x
      \tx++
      }

      func g(ok bool) {
      \tn := 0
      \tif ok {
      \t\treturn
      \t}
      \tfor {
      \t}
      \tn++
      }
      """));
  }

  @Test
  void codeAfterABranchThatReturnsIsReachable() {
    // A return inside an if and a break out of a bounded loop both leave the final return
    // reachable.
    assertEquals(List.of(), problems("""
      package p

      func f(x int) int {
      \tif x > 0 {
      \t\treturn 1
      \t}
      \tfor i := 0; i < x; i++ {
      \t\tif i == 3 {
      \t\t\tbreak
      \t\t}
      \t}
      \treturn 0
      }
      """));
  }
}
