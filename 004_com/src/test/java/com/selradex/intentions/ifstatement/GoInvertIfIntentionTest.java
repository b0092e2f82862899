/*
 * Tests the intention that negates an if-else condition and swaps its branches, on an in-memory
 * GoFile. The helper passes a null result through and otherwise collapses whitespace.
 */
package com.selradex.intentions.ifstatement;

import com.selradex.psi.GoFile;
import com.selradex.psi.impl.GoElementFactory;
import com.intellij.idea.commands.IntentionCommand;
import com.intellij.openapi.project.ProjectManager;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** Inverting an if-else swaps its branches under the negated condition, through `intention`. */
class GoInvertIfIntentionTest {
  private static String invoke(String text, int offset) {
    GoFile file = GoElementFactory.createFileFromText(ProjectManager.getInstance().getDefaultProject(), text);
    String result = IntentionCommand.invoke(file, offset, "Invert if condition");
    return result != null ? result.replaceAll("\\s+", " ").trim() : null;
  }

  @Test
  void branchesAreSwappedUnderTheNegatedCondition() {
    String text = "package p\n\nfunc f(x int) int {\n\tif x > 0 && x < 10 {\n\t\treturn 1\n\t} else {\n\t\treturn 2\n\t}\n}\n";
    // By De Morgan, x > 0 && x < 10 becomes x <= 0 || x >= 10: each comparison flips and &&
    // becomes ||. The two returns trade places.
    assertEquals("package p func f(x int) int { if x <= 0 || x >= 10 { return 2 } else { return 1 } }", invoke(text, text.indexOf("if")));
  }

  @Test
  void notOfferedWithoutAnElseBranch() {
    String text = "package p\n\nfunc f(x int) int {\n\tif x > 0 {\n\t\treturn 1\n\t}\n\treturn 2\n}\n";
    // There is no else branch to swap with, so null is expected.
    assertNull(invoke(text, text.indexOf("if")));
  }
}
