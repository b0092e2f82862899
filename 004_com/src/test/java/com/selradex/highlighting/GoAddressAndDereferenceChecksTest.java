/*
 * Checks two of the spec checks annotator's errors: taking the address of a value that is not
 * addressable or dereferencing a non-pointer, and selecting a field through a pointer to a
 * pointer. Each case builds a file from text, runs inspect on it, and keeps only that annotator's
 * problems, formatted as "line: message" with lines counted from one.
 */
package com.selradex.highlighting;

import com.selradex.psi.GoFile;
import com.selradex.psi.impl.GoElementFactory;
import com.intellij.idea.commands.InspectCommand;
import com.intellij.openapi.project.ProjectManager;

import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** The address-operator and double-pointer selector checks, as the registered annotator reports them through `inspect`. */
class GoAddressAndDereferenceChecksTest {
  private static List<String> errors(String source) {
    GoFile file = GoElementFactory.createFileFromText(ProjectManager.getInstance().getDefaultProject(), source);
    // Filtering by the annotator's simple class name keeps problems from other inspections out of
    // the counts.
    return InspectCommand.inspect(file).stream()
      .filter(p -> p.inspection().equals(GoSpecChecksAnnotator.class.getSimpleName()))
      .map(p -> p.line() + ": " + p.message())
      .toList();
  }

  @Test
  void addressOfACallAndIndirectionOfANonPointerAreErrors() {
    // &g() takes the address of a call result, and *x dereferences an int.
    List<String> errors = errors("package p\n\nfunc g() int { return 1 }\n\nfunc f(x int) {\n\t_ = &g()\n\t_ = *x\n}\n");
    assertEquals(2, errors.size(), errors.toString());
    assertTrue(errors.get(0).startsWith("6: "), errors.toString());
    assertTrue(errors.get(1).startsWith("7: "), errors.toString());
  }

  @Test
  void addressOfVariablesAndLiteralsAndIndirectionOfPointersAreFine() {
    // &x of a variable, &T{} of a composite literal and *p of a pointer produce no error.
    assertEquals(List.of(), errors("package p\n\ntype T struct{ n int }\n\nfunc f(x int, p *int) {\n\t_ = &x\n\t_ = &T{}\n\t_ = *p\n}\n"));
  }

  @Test
  void fieldThroughTwoPointersNeedsAnExplicitDereference() {
    // pp.n selects through **T, which Go's automatic dereference of one pointer does not cover.
    List<String> errors = errors("package p\n\ntype T struct{ n int }\n\nfunc f(pp **T) int {\n\treturn pp.n\n}\n");
    assertEquals(1, errors.size(), errors.toString());
    assertTrue(errors.get(0).startsWith("6: "), errors.toString());
    // With a single pointer the same selector is accepted.
    assertEquals(List.of(), errors("package p\n\ntype T struct{ n int }\n\nfunc f(p *T) int {\n\treturn p.n\n}\n"));
  }
}
