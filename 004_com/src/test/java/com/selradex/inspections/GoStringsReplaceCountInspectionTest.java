/*
 * Builds a Go file in the default project with three strings.Replace calls whose counts are a
 * constant zero, -1 and a parameter. It then runs every inspection and checks that only the
 * zero-count call is reported.
 */
package com.selradex.inspections;

import com.selradex.psi.GoFile;
import com.selradex.psi.impl.GoElementFactory;
import com.intellij.idea.commands.InspectCommand;
import com.intellij.openapi.project.ProjectManager;

import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** strings.Replace with a constant count of 0 (it replaces nothing), through `inspect`; -1 and n are fine. */
class GoStringsReplaceCountInspectionTest {
  @Test
  void zeroCountIsReported() {
    GoFile file = GoElementFactory.createFileFromText(ProjectManager.getInstance().getDefaultProject(),
      "package p\n\nimport \"strings\"\n\nconst none = 0\n\nfunc f(s string, n int) {\n\t_ = strings.Replace(s, \"a\", \"b\", none)\n" +
      "\t_ = strings.Replace(s, \"a\", \"b\", -1)\n\t_ = strings.Replace(s, \"a\", \"b\", n)\n}\n");
    // Keeps only this inspection's problems and reduces each to its Go line, so the assertion
    // checks position alone.
    List<Integer> lines = InspectCommand.inspect(file).stream()
      .filter(p -> p.inspection().equals("GoStringsReplaceCount"))
      .map(InspectCommand.Problem::line)
      .toList();
    assertEquals(List.of(8), lines);
  }
}
