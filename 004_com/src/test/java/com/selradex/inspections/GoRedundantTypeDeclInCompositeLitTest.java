/*
 * Checks the redundant composite-literal type inspection. GoRedundantTypeDeclInCompositeLit
 * reports are kept as "line: message" and removed one at a time with FixCommand.apply, which picks
 * a report by line and fix name.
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

/** Element types a composite literal repeats, registered in the descriptor, through `inspect` and `fix`. */
class GoRedundantTypeDeclInCompositeLitTest {
  private static GoFile file(String text) {
    return GoElementFactory.createFileFromText(ProjectManager.getInstance().getDefaultProject(), text);
  }

  private static List<String> problems(GoFile file) {
    return InspectCommand.inspect(file).stream()
      .filter(p -> p.inspection().equals("GoRedundantTypeDeclInCompositeLit"))
      .map(p -> p.line() + ": " + p.message())
      .toList();
  }

  @Test
  void repeatedElementTypesAreReportedAndDropped() {
    GoFile file = file("package p\n\ntype T struct{ n int }\n\nvar a = []T{T{1}, T{2}}\nvar b = []*T{&T{3}}\n");
    // Each repeated element type is its own report, so line five, with `T{1}` and `T{2}`, yields
    // two; `&T{3}` on line six yields one.
    assertEquals(List.of("5: Redundant type in a composite literal", "5: Redundant type in a composite literal", "6: Redundant type in a composite literal"), problems(file));
    // Line six is handled first; the text returned by the second call shows both edits.
    FixCommand.apply(file, 6, "Delete redundant type");
    String fixed = FixCommand.apply(file, 5, "Delete redundant type");
    assertTrue(fixed.contains("var b = []*T{{3}}"), fixed);
    // One fix call on line five removes only one of its two types, and the test accepts either
    // element.
    assertTrue(fixed.contains("[]T{{1}, T{2}}") || fixed.contains("[]T{T{1}, {2}}"), fixed);
  }

  @Test
  void elementsOfAnotherTypeOrWithoutTheirTypeAreFine() {
    // `[]T{{1}, {2}}` already leaves the types out, an element of `[]interface{}` needs its type,
    // and the map elements of type U carry no type; none of these is reported.
    assertEquals(List.of(), problems(file("package p\n\ntype T struct{ n int }\ntype U T\n\nvar a = []T{{1}, {2}}\nvar b = []interface{}{T{1}}\nvar c = map[string]U{\"x\": {1}}\n")));
  }
}
