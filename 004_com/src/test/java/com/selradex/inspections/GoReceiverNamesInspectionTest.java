/*
 * Checks the receiver-name inspection. `problems` parses Go text, runs every inspection and keeps
 * GoReceiverNames reports as "line: message", and each test compares that list with the expected
 * one.
 */
package com.selradex.inspections;

import com.selradex.psi.GoFile;
import com.selradex.psi.impl.GoElementFactory;
import com.intellij.idea.commands.InspectCommand;
import com.intellij.openapi.project.ProjectManager;

import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** Generic receiver names, registered in the descriptor, through `inspect`. */
class GoReceiverNamesInspectionTest {
  private static List<String> problems(String text) {
    GoFile file = GoElementFactory.createFileFromText(ProjectManager.getInstance().getDefaultProject(), text);
    return InspectCommand.inspect(file).stream()
      .filter(p -> p.inspection().equals("GoReceiverNames"))
      .map(p -> p.line() + ": " + p.message())
      .toList();
  }

  @Test
  void thisAndSelfAreGenericReceiverNames() {
    // `this` on a pointer receiver and `self` on a value receiver are both reported, each on its
    // method's line, with the name in the message.
    assertEquals(List.of("5: Receiver has a generic name this", "6: Receiver has a generic name self"),
                 problems("package p\n\ntype T struct{ n int }\n\nfunc (this *T) A() int { return this.n }\nfunc (self T) B() int { return self.n }\n"));
  }

  @Test
  void aNameAfterTheTypeIsFine() {
    // A short name such as `t` produces no report.
    assertEquals(List.of(), problems("package p\n\ntype T struct{ n int }\n\nfunc (t *T) A() int { return t.n }\n"));
  }
}
