/*
 * Tests the GoVetAtomic inspection on in-memory files that GoElementFactory builds in the default
 * project, with no files on disk and no SDK set. The helper wraps a function body in a fixed file
 * that imports sync/atomic, and keeps only that inspection's problems as "line: message" strings.
 */
package com.selradex.inspections.vet;

import com.selradex.psi.impl.GoElementFactory;
import com.intellij.idea.commands.InspectCommand;
import com.intellij.openapi.project.ProjectManager;

import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** The vet check of atomic additions assigned back to their own variable, registered in the descriptor, through `inspect`. */
class GoVetAtomicInspectionTest {
  private static List<String> problems(String body) {
    String text = "package p\n\nimport \"sync/atomic\"\n\nfunc f(x int64, p *int64) {\n" + body + "}\n";
    return InspectCommand.inspect(GoElementFactory.createFileFromText(ProjectManager.getInstance().getDefaultProject(), text))
      .stream()
      .filter(p -> p.inspection().equals("GoVetAtomic"))
      .map(p -> p.line() + ": " + p.message())
      .toList();
  }

  @Test
  void assigningTheAtomicResultBackToTheVariableIsReported() {
    // Both forms are reported: x assigned the result of AddInt64(&x, 1), and *p assigned the
    // result of AddInt64(p, 1).
    assertEquals(List.of("6: Direct assignment to an atomic value", "7: Direct assignment to an atomic value"),
                 problems("\tx = atomic.AddInt64(&x, 1)\n\t*p = atomic.AddInt64(p, 1)\n"));
  }

  @Test
  void resultStoredInANewVariableIsFine() {
    // The result goes to a new variable n, not to the operand passed to AddInt64, so nothing is
    // reported.
    assertEquals(List.of(), problems("\tn := atomic.AddInt64(&x, 1)\n\t_ = n\n"));
  }
}
