/*
 * Builds Go files from text, annotates them and keeps the errors about calling a pointer method on
 * a value that has no address, as line and message. One test applies the fix that stores the value
 * in a local variable and then expects no error, and the other shows that variables and pointers
 * pass.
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

/** A pointer method called on a value that has no address, through the registered annotator's `inspect` and `fix`. */
class GoCallExpressionSpecCheckerTest {
  private static GoFile file(String text) {
    return GoElementFactory.createFileFromText(ProjectManager.getInstance().getDefaultProject(), text);
  }

  private static List<String> errors(GoFile file) {
    return InspectCommand.annotate(file).stream()
      .filter(p -> p.message().startsWith("Cannot call a pointer method"))
      .map(p -> p.line() + ": " + p.message())
      .toList();
  }

  @Test
  void callResultGetsALocalVariableSoItsAddressCanBeTaken() {
    GoFile file = file("package p\n\ntype T struct{}\n\nfunc (t *T) M() {}\n\nfunc mk() T { return T{} }\n\nfunc f() {\n\tmk().M()\n}\n");
    assertEquals(List.of("10: Cannot call a pointer method on 'mk()'"), errors(file));
    String fixed = FixCommand.apply(file, 10, "Introduce a local variable for mk()");
    // The fix declares v := mk() on its own line before the call and calls M on v, which is
    // addressable.
    assertTrue(fixed.contains("\tv := mk()\n\tv.M()\n"), fixed);
    // Annotating the same file object again shows that the fix changed that file, not just the
    // returned text.
    assertEquals(List.of(), errors(file));
  }

  @Test
  void addressableValuesAndPointersAreFine() {
    // t is a local variable, so its address can be taken, and p is already a *T.
    assertEquals(List.of(), errors(file("package p\n\ntype T struct{}\n\nfunc (t *T) M() {}\n\nfunc f(p *T) {\n\tvar t T\n\tt.M()\n\tp.M()\n}\n")));
  }
}
