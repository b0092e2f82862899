/*
 * Changes the Go code style setting that asks for a space after "//" and inspects one file under
 * each value. It then applies the inspection's fix and restores the setting afterwards. The
 * settings object is changed in place, and each later inspection reads the new value.
 */
package com.selradex.inspections;

import com.selradex.formatter.settings.GoCodeStyleSettings;
import com.selradex.psi.GoFile;
import com.selradex.psi.impl.GoElementFactory;
import com.intellij.application.options.CodeStyle;
import com.intellij.idea.commands.FixCommand;
import com.intellij.idea.commands.InspectCommand;
import com.intellij.openapi.project.ProjectManager;

import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** A "//" comment without a space, reported where the code style asks for one, through `inspect` and `fix`. */
class GoCommentLeadingSpaceInspectionTest {
  private static GoFile file(String text) {
    return GoElementFactory.createFileFromText(ProjectManager.getInstance().getDefaultProject(), text);
  }

  private static List<String> problems(GoFile file) {
    return InspectCommand.inspect(file).stream()
      .filter(p -> p.inspection().equals("GoCommentLeadingSpace"))
      .map(p -> p.line() + ": " + p.message())
      .toList();
  }

  @Test
  void commentGetsASpaceButDirectivesStayAsWritten() {
    GoFile file = file("package p\n\n//go:generate stringer -type=T\ntype T int\n\n//the answer\nconst A = 42\n");
    GoCodeStyleSettings settings = CodeStyle.getCustomSettings(file, GoCodeStyleSettings.class);
    // The old value is restored in finally, so a failed assertion does not leave the setting
    // changed for other tests.
    boolean old = settings.ADD_LEADING_SPACE_TO_COMMENTS;
    try {
      settings.ADD_LEADING_SPACE_TO_COMMENTS = false;
      assertEquals(List.of(), problems(file));
      settings.ADD_LEADING_SPACE_TO_COMMENTS = true;
      assertEquals(List.of("6: Comment should start with a space"), problems(file));
      String fixed = FixCommand.apply(file, 6, "Add a space after //");
      assertTrue(fixed.contains("\n// the answer\n"), fixed);
      assertTrue(fixed.contains("\n//go:generate stringer"), fixed);
      // The same file is inspected again after the fix, with the setting still on.
      assertEquals(List.of(), problems(file));
    }
    finally {
      settings.ADD_LEADING_SPACE_TO_COMMENTS = old;
    }
  }
}
