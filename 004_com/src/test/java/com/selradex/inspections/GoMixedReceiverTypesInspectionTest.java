/*
 * Checks the mixed-receiver inspection. `lines` parses Go text in the default project, runs every
 * inspection and keeps the line of each GoMixedReceiverTypes report, so each test compares the
 * lines of the methods that are reported.
 */
package com.selradex.inspections;

import com.selradex.psi.GoFile;
import com.selradex.psi.impl.GoElementFactory;
import com.intellij.idea.commands.InspectCommand;
import com.intellij.openapi.project.ProjectManager;

import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** Value and pointer receivers mixed on one type, registered in the descriptor, through `inspect`; a suppression comment leaves a method out. */
class GoMixedReceiverTypesInspectionTest {
  private static List<Integer> lines(String text) {
    GoFile file = GoElementFactory.createFileFromText(ProjectManager.getInstance().getDefaultProject(), text);
    return InspectCommand.inspect(file).stream()
      .filter(p -> p.inspection().equals("GoMixedReceiverTypes"))
      .map(p -> p.line())
      .toList();
  }

  @Test
  void everyMethodOfATypeWithBothKindsOfReceiverIsReported() {
    // `Get` has a value receiver and `Set` a pointer receiver, so both methods are reported, on
    // lines five and six, not only the odd one out.
    assertEquals(List.of(5, 6), lines("package p\n\ntype T struct{ n int }\n\nfunc (t T) Get() int { return t.n }\nfunc (t *T) Set(n int) { t.n = n }\n"));
  }

  @Test
  void pointerReceiversOnlyOrASuppressedMethodAreFine() {
    // When every method of T uses a pointer receiver, nothing is reported.
    assertEquals(List.of(), lines("package p\n\ntype T struct{ n int }\n\nfunc (t *T) Get() int { return t.n }\nfunc (t *T) Set(n int) { t.n = n }\n"));
    assertEquals(List.of(), lines("package p\n\ntype T struct{ n int }\n\n//noinspection GoMixedReceiverTypes\nfunc (t T) Get() int { return t.n }\nfunc (t *T) Set(n int) { t.n = n }\n"));
  }
}
