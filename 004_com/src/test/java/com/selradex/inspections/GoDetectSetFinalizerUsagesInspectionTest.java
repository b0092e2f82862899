/*
 * Inspects Go files made from text and returns only the line numbers of the SetFinalizer
 * inspection's problems. The tests show that a call is matched by the package it comes from, not
 * by its name alone.
 */
package com.selradex.inspections;

import com.selradex.psi.GoFile;
import com.selradex.psi.impl.GoElementFactory;
import com.intellij.idea.commands.InspectCommand;
import com.intellij.openapi.project.ProjectManager;

import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** runtime.SetFinalizer is reported (without an SDK the feature check lets it run); another package's SetFinalizer is not. */
class GoDetectSetFinalizerUsagesInspectionTest {
  private static List<Integer> problems(String text) {
    GoFile file = GoElementFactory.createFileFromText(ProjectManager.getInstance().getDefaultProject(), text);
    return InspectCommand.inspect(file).stream()
      .filter(p -> p.inspection().equals("GoDetectSetFinalizerUsages"))
      .map(InspectCommand.Problem::line)
      .toList();
  }

  @Test
  void setFinalizerOfRuntimeIsReported() {
    assertEquals(List.of(6), problems("package p\n\nimport rt \"runtime\"\n\nfunc f(x *int) {\n\trt.SetFinalizer(x, nil)\n}\n"));
  }

  @Test
  void otherSetFinalizerIsNotReported() {
    // A local function with the same name is not reported.
    assertEquals(List.of(), problems("package p\n\nfunc SetFinalizer(a, b any) {}\n\nfunc f(x *int) {\n\tSetFinalizer(x, nil)\n}\n"));
  }
}
