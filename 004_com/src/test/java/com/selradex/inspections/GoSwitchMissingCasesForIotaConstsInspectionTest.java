/*
 * Parses a file with an iota-based Color enum and three switches on it, then runs all inspections.
 * It checks that only the switch that misses Blue is reported, together with the names of both
 * offered fixes.
 */
package com.selradex.inspections;

import com.selradex.psi.GoFile;
import com.selradex.psi.impl.GoElementFactory;
import com.intellij.idea.commands.InspectCommand;
import com.intellij.openapi.project.ProjectManager;

import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** A switch over an iota enum that misses some of its constants, through `inspect`; a default clause covers them. */
class GoSwitchMissingCasesForIotaConstsInspectionTest {
  @Test
  void switchMissingAConstantIsReported() {
    GoFile file = GoElementFactory.createFileFromText(ProjectManager.getInstance().getDefaultProject(),
      "package p\n\ntype Color int\n\nconst (\n\tRed Color = iota\n\tGreen\n\tBlue\n)\n\nfunc f(c Color) {\n\tswitch c {\n\tcase Red, Green:\n\t}\n" +
      "\tswitch c {\n\tcase Red:\n\tdefault:\n\t}\n\tswitch c {\n\tcase Red, Green, Blue:\n\t}\n}\n");
    // Problems are rendered as the Go line plus the list of fix names, so the fixes offered are
    // pinned as well.
    List<String> problems = InspectCommand.inspect(file).stream()
      .filter(p -> p.inspection().equals("GoSwitchMissingCasesForIotaConsts"))
      .map(p -> p.line() + ": " + p.fixNames())
      .toList();
    assertEquals(List.of("12: [Add a default case, Add the missing case]"), problems);
  }
}
