/*
 * Parses Go sources in the default project, runs the inspections and keeps only problems filed
 * under the GoSpecChecksAnnotator name, rendered as line and message. One test checks that a type
 * assertion to a struct lacking the interface's method is impossible while an alias of a type that
 * has the method is not. The other test checks type switch cases the same way.
 */
package com.selradex.highlighting;

import com.selradex.psi.GoFile;
import com.selradex.psi.impl.GoElementFactory;
import com.intellij.idea.commands.InspectCommand;
import com.intellij.openapi.project.ProjectManager;

import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** The type-assertion check, as the registered annotator reports it. */
class GoImpossibleTypeAssertionTest {
  private static List<String> errors(String source) {
    GoFile file = GoElementFactory.createFileFromText(ProjectManager.getInstance().getDefaultProject(), source);
    // Filtering by inspection name rather than by message keeps every message of that annotator,
    // so an unrelated error it reports would also appear in the list.
    return InspectCommand.inspect(file).stream()
      .filter(p -> p.inspection().equals(GoSpecChecksAnnotator.class.getSimpleName()))
      .map(p -> p.line() + ": " + p.message())
      .toList();
  }

  @Test
  void assertionToTypeLackingAMethodIsImpossibleAndAnAliasHasItsTypesMethods() {
    List<String> errors = errors("""
      package demo
      type Stringer interface{ String() string }
      type T struct{}
      type U struct{}
      func (U) String() string { return "" }
      type A = U
      func f(s Stringer) {
      \t_ = s.(U)
      \t_ = s.(A)
      \t_ = s.(T)
      }
      """);
    assertEquals(1, errors.size(), errors.toString());
    assertTrue(errors.get(0).startsWith("10: "), errors.toString());
  }

  @Test
  void typeSwitchCaseOfTypeLackingAMethodIsImpossible() {
    List<String> errors = errors("""
      package demo
      type Stringer interface{ String() string }
      type T struct{}
      type U struct{}
      func (*U) String() string { return "" }
      func f(s Stringer) {
      	switch v := s.(type) {
      	case T, *U:
      		_ = v
      	}
      	switch s.(type) {
      	case T:
      	}
      }
      """);
    assertEquals(List.of("8: Impossible type switch case: <code>T</code> does not implement <code>Stringer</code>",
                         "12: Impossible type switch case: <code>T</code> does not implement <code>Stringer</code>"), errors);
  }
}
