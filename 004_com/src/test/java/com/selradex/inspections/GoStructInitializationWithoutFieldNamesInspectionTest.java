/*
 * Checks the positional struct literal inspection on a type declared in the same file. It stays
 * silent by default, reports the unkeyed literal once reportLocalStructs is on, and its fix
 * rewrites the literal with field names. The option is a field on the tool instance from the
 * project's current profile, so the test sets it and restores it in a finally block.
 */
package com.selradex.inspections;

import com.selradex.psi.GoFile;
import com.selradex.psi.impl.GoElementFactory;
import com.intellij.idea.commands.FixCommand;
import com.intellij.idea.commands.InspectCommand;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.profile.codeInspection.InspectionProjectProfileManager;

import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** A struct filled by position, reported for a type of this package once the option asks, through `inspect` and `fix`. */
class GoStructInitializationWithoutFieldNamesInspectionTest {
  /**
   * Each problem becomes "line: message", so one equality check covers both position and wording.
   */
  private static List<String> problems(GoFile file) {
    return InspectCommand.inspect(file).stream()
      .filter(p -> p.inspection().equals("GoStructInitializationWithoutFieldNames"))
      .map(p -> p.line() + ": " + p.message())
      .toList();
  }

  @Test
  void positionalFieldsGetTheirNames() {
    GoFile file = GoElementFactory.createFileFromText(ProjectManager.getInstance().getDefaultProject(),
      "package p\n\ntype Point struct {\n\tX, Y int\n}\n\nvar pt = Point{1, 2}\n\nvar keyed = Point{X: 1}\n");
    // This is the live instance the profile uses, so writing its field changes what later inspect
    // runs report.
    var inspection = (GoStructInitializationWithoutFieldNamesInspection)InspectionProjectProfileManager.getInstance(file.getProject())
      .getCurrentProfile().getUnwrappedTool("GoStructInitializationWithoutFieldNames", file);
    // With the option off, a struct type of this same package gives no problem.
    assertEquals(List.of(), problems(file));
    boolean old = inspection.reportLocalStructs;
    try {
      inspection.reportLocalStructs = true;
      assertEquals(List.of("7: Struct literal fields are assigned without field names"), problems(file));
      String fixed = FixCommand.apply(file, 7, "Add keys to the struct literal");
      assertTrue(fixed.contains("var pt = Point{X: 1, Y: 2}\n"), fixed);
      // After the fix the literal is keyed, so even with the option on nothing is left.
      assertEquals(List.of(), problems(file));
    }
    finally {
      // Restoring the old value keeps the changed option from leaking into other tests sharing the
      // profile.
      inspection.reportLocalStructs = old;
    }
  }
}
