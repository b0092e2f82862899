/*
 * Builds a Go file from text, lists the annotator's embedded-field errors as "line: message", then
 * applies a fix chosen by line and name. It checks both the text the fix returns and a fresh
 * annotation of the same file.
 */
package com.selradex.highlighting.errors;

import com.selradex.psi.GoFile;
import com.selradex.psi.impl.GoElementFactory;
import com.intellij.idea.commands.FixCommand;
import com.intellij.idea.commands.InspectCommand;
import com.intellij.openapi.project.ProjectManager;

import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** Embedded fields that Go rejects, through the registered annotator's `inspect` and `fix`. */
class GoStructTypeSpecCheckerTest {
  private static GoFile file(String text) {
    return GoElementFactory.createFileFromText(ProjectManager.getInstance().getDefaultProject(), text);
  }

  /**
   * Keeps only messages starting with "Embedded field type", so other annotations on the same file
   * do not affect the assertions.
   */
  private static List<String> errors(GoFile file) {
    return InspectCommand.annotate(file).stream()
      .filter(p -> p.message().startsWith("Embedded field type"))
      .map(p -> p.line() + ": " + p.message())
      .toList();
  }

  @Test
  void pointerToAnInterfaceLosesItsStar() {
    GoFile file = file("package p\n\ntype I interface{ M() }\n\ntype S struct {\n\t*I\n}\n");
    assertEquals(List.of("6: Embedded field type cannot be a pointer to an interface"), errors(file));
    String fixed = FixCommand.apply(file, 6, "Delete the pointer");
    assertTrue(fixed.contains("type S struct {\n\tI\n}"), fixed);
    // The same file object is annotated again, so this shows the fix changed the file itself and
    // not only the returned text.
    assertEquals(List.of(), errors(file));
  }
}
