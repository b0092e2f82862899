package com.selradex.inspections.vet;

import com.selradex.psi.GoFile;
import com.selradex.psi.impl.GoElementFactory;
import com.intellij.idea.commands.FixCommand;
import com.intellij.idea.commands.InspectCommand;
import com.intellij.openapi.project.ProjectManager;

import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** The errors.As check of the vet group, registered in the descriptor, through `inspect` and `fix`. */
class GoErrorsAsInspectionTest {
  private static GoFile file(String text) {
    return GoElementFactory.createFileFromText(ProjectManager.getInstance().getDefaultProject(), text);
  }

  private static List<String> problems(GoFile file) {
    return InspectCommand.inspect(file).stream()
      .filter(p -> p.inspection().equals("GoErrorsAs"))
      .map(p -> p.line() + ": " + p.message())
      .toList();
  }

  @Test
  void errorValueInsteadOfItsAddressIsReportedAndFixedWithAmpersand() {
    // target is an error interface value, not a pointer to one.
    GoFile file = file("package p\n\nimport \"errors\"\n\nfunc f(err error) bool {\n\tvar target error\n\treturn errors.As(err, target)\n}\n");
    List<String> problems = problems(file);
    assertEquals(1, problems.size(), problems.toString());
    assertTrue(problems.get(0).startsWith("7: "), problems.toString());
    String fixed = FixCommand.apply(file, 7, "Replace with &target");
    assertTrue(fixed.contains("errors.As(err, &target)"), fixed);
    // The second inspection runs on the same file object, now holding the fixed text.
    assertEquals(List.of(), problems(file));
  }

  @Test
  void pointerToAnErrorIsFine() {
    assertEquals(List.of(), problems(file("package p\n\nimport \"errors\"\n\nfunc f(err error) bool {\n\tvar target error\n\treturn errors.As(err, &target)\n}\n")));
  }
}
