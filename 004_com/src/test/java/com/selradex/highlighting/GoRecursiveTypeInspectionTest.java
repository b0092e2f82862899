/*
 * Annotates Go files built from text and keeps messages starting with "Invalid recursive type", as
 * line and message. One source has types that contain themselves by value, directly, through
 * another type or through an array. The other source reaches itself only through pointer, slice,
 * map and function types and expects nothing.
 */
package com.selradex.highlighting;

import com.selradex.psi.GoFile;
import com.selradex.psi.impl.GoElementFactory;
import com.intellij.idea.commands.InspectCommand;
import com.intellij.openapi.project.ProjectManager;

import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** Types that hold themselves by value, reported by the registered annotator; a pointer or slice breaks the cycle. */
class GoRecursiveTypeInspectionTest {
  private static List<String> errors(String text) {
    GoFile file = GoElementFactory.createFileFromText(ProjectManager.getInstance().getDefaultProject(), text);
    return InspectCommand.annotate(file).stream()
      .filter(p -> p.message().startsWith("Invalid recursive type"))
      .map(p -> p.line() + ": " + p.message())
      .toList();
  }

  @Test
  void typesHoldingThemselvesByValue() {
    // A reaches itself through B, B through an array of A, and C by embedding itself; each type is
    // reported on its declaration line, 3, 7 and 11.
    assertEquals(List.of("3: Invalid recursive type 'A'", "7: Invalid recursive type 'B'", "11: Invalid recursive type 'C'"),
                 errors("package p\n\ntype A struct {\n\tb B\n}\n\ntype B struct {\n\ta [2]A\n}\n\ntype C struct{ C }\n"));
  }

  @Test
  void indirectionBreaksTheCycle() {
    assertEquals(List.of(), errors("package p\n\ntype List struct {\n\tnext *List\n\titems []List\n\tm map[string]List\n\tf func(List) List\n}\n"));
  }
}
