/*
 * Tests the GoVetLostCancel inspection on an in-memory file built in the default project. Three
 * functions cover a cancel function that is never called, one that is deferred, and one discarded
 * with the blank identifier. The helper keeps that inspection's problems as "line: message"
 * strings.
 */
package com.selradex.inspections.vet;

import com.selradex.psi.impl.GoElementFactory;
import com.intellij.idea.commands.InspectCommand;
import com.intellij.openapi.project.ProjectManager;

import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** The cancel function of context.WithCancel that a path never calls, or that is thrown away, through `inspect`. */
class GoVetLostCancelInspectionTest {
  private static List<String> problems(String text) {
    return InspectCommand.inspect(GoElementFactory.createFileFromText(ProjectManager.getInstance().getDefaultProject(), text))
      .stream()
      .filter(p -> p.inspection().equals("GoVetLostCancel"))
      .map(p -> p.line() + ": " + p.message())
      .toList();
  }

  @Test
  void cancelNotCalledOrDiscardedIsReportedAndDeferredCancelIsFine() {
    String text = "package p\n\nimport \"context\"\n\n" +
                  "func lost(parent context.Context) context.Context {\n\tctx, cancel := context.WithCancel(parent)\n\treturn ctx\n}\n\n" +
                  "func deferred(parent context.Context) context.Context {\n\tctx, cancel := context.WithCancel(parent)\n\tdefer cancel()\n\treturn ctx\n}\n\n" +
                  "func discarded(parent context.Context) context.Context {\n\tctx, _ := context.WithCancel(parent)\n\treturn ctx\n}\n";
    assertEquals(List.of("6: The function may return without calling the context cancel function",
                         "7: The cancel function is not used on every path: the function may return here without calling the cancel function from cancel",
                         "17: The cancel function returned by the context call is discarded; the context leaks"), problems(text));
  }
}
