/*
 * Tests the intentions that turn a var declaration into a short variable declaration and back, on
 * in-memory files built in the default project. IntentionCommand.invoke applies the intention with
 * the given name at a caret offset and returns the new file text. It returns null when the
 * intention is not available there.
 */
package com.selradex.intentions;

import com.selradex.psi.GoFile;
import com.selradex.psi.impl.GoElementFactory;
import com.intellij.idea.commands.IntentionCommand;
import com.intellij.openapi.project.ProjectManager;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** A var declaration turned into a short one and back, through `intention`. */
class GoConvertVarDeclarationIntentionTest {
  private static GoFile file(String text) {
    return GoElementFactory.createFileFromText(ProjectManager.getInstance().getDefaultProject(), text);
  }

  @Test
  void varBecomesShortAndBack() {
    String text = "package p\n\nfunc f() int {\n\tvar a, b = 1, 2\n\treturn a + b\n}\n";
    GoFile file = file(text);
    // The caret is on b in "var a, b = 1, 2". Only b is converted: it becomes "b := 2" placed
    // before the remaining "var a = 1".
    String converted = IntentionCommand.invoke(file, text.indexOf("b ="), "Convert to a short variable declaration");
    assertNotNull(converted);
    assertTrue(converted.contains("\tb := 2\n\tvar a = 1\n\treturn a + b\n"), converted);

    // Invoked on the same file object with an offset taken from the converted text, since the
    // first invocation changed that file.
    String back = IntentionCommand.invoke(file, converted.indexOf("b :="), "Convert to a var declaration");
    assertNotNull(back);
    assertTrue(back.contains("\tvar b = 2\n"), back);
  }

  @Test
  void packageLevelVarHasNoShortForm() {
    String text = "package p\n\nvar a = 1\n";
    // At package level Go allows no := declaration, so the intention is not available and null is
    // returned.
    assertNull(IntentionCommand.invoke(file(text), text.indexOf("a ="), "Convert to a short variable declaration"));
  }

  @Test
  void typedSpecOfACallsValuesKeepsItsNames() {
    String text = "package p\n\nfunc d() (int, int) { return 1, 2 }\n\nfunc f() int {\n\tvar q, r int = d()\n\treturn q + r\n}\n";
    // Both names take their values from one call d(), so they stay together as "q, r := d()", and
    // the type int is dropped.
    String converted = IntentionCommand.invoke(file(text), text.indexOf("q,"), "Convert to a short variable declaration");
    assertNotNull(converted);
    assertTrue(converted.contains("\tq, r := d()\n\treturn q + r\n"), converted);
  }

  @Test
  void multiValueSpecOfAGroupLeavesTheOtherSpecs() {
    String text = "package p\n\nfunc d() (int, int) { return 1, 2 }\n\nfunc f() int {\n\tvar (\n\t\tx    = 3\n\t\tq, r = d()\n\t)\n\treturn x + q + r\n}\n";
    String converted = IntentionCommand.invoke(file(text), text.indexOf("q,"), "Convert to a short variable declaration");
    assertNotNull(converted);
    // Only the q, r spec leaves the group, as a short declaration placed before it; x stays in the
    // var group, with its alignment spacing reduced to "x = 3".
    assertTrue(converted.contains("\tq, r := d()\n\tvar (\n\t\tx = 3\n\t)\n\treturn x + q + r\n"), converted);
  }
}
