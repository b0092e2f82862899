/*
 * Checks the redundant-parentheses inspection. GoRedundantParens reports are kept as "line:
 * message", FixCommand.apply removes them on a given line, and re-inspecting the same file must
 * then come back empty.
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

/** Redundant parentheses, registered in the descriptor, through `inspect` and `fix`. */
class GoRedundantParensInspectionTest {
  private static GoFile file(String text) {
    return GoElementFactory.createFileFromText(ProjectManager.getInstance().getDefaultProject(), text);
  }

  private static List<String> problems(GoFile file) {
    return InspectCommand.inspect(file).stream()
      .filter(p -> p.inspection().equals("GoRedundantParens"))
      .map(p -> p.line() + ": " + p.message())
      .toList();
  }

  @Test
  void nestedAndStatementLevelParenthesesAreRemoved() {
    // Line four has doubled parentheses around a whole right-hand side, while `x * (a + b)` on
    // line five needs its pair for precedence.
    GoFile file = file("package p\n\nfunc f(a, b int) int {\n\tx := ((a + b))\n\treturn x * (a + b)\n}\n");
    // The nested pairs on line four yield one report, not one per pair.
    assertEquals(List.of("4: Redundant parentheses"), problems(file));
    String fixed = FixCommand.apply(file, 4, "Remove redundant parentheses");
    // Both pairs are gone after the single fix.
    assertTrue(fixed.contains("x := a + b\n"), fixed);
    assertEquals(List.of(), problems(file));
  }

  @Test
  void parenthesesAroundALiteralInAnIfHeaderOrForPrecedenceStay() {
    // Parentheses around a composite literal in an if header stay, because without them the brace
    // would be read as the start of the if block. The pair in `(a + b) * 2` stays because it sets
    // precedence.
    assertEquals(List.of(), problems(file("package p\n\ntype T struct{ n int }\n\nfunc f(a, b int) bool {\n\tif (T{1}) == (T{a}) {\n\t\treturn true\n\t}\n\treturn (a + b) * 2 > 0\n}\n")));
    // `(*T).M` needs its parentheses; without them the star would apply to `T.M`.
    assertEquals(List.of(), problems(file("package p\n\ntype T struct{ n int }\n\nfunc (t *T) M() {}\n\nvar m = (*T).M\n")));
  }
}
