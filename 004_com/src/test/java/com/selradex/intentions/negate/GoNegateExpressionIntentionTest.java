/*
 * Tests two negation intentions on an in-memory GoFile: one negates the subexpression at the caret
 * and one negates the whole expression recursively. Both keep the value by wrapping the rewritten
 * operands in !.
 */
package com.selradex.intentions.negate;

import com.selradex.psi.GoFile;
import com.selradex.psi.impl.GoElementFactory;
import com.intellij.idea.commands.IntentionCommand;
import com.intellij.openapi.project.ProjectManager;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** Negating a boolean expression by De Morgan's laws, at the caret or the topmost one, through `intention`. */
class GoNegateExpressionIntentionTest {
  /**
   * The || subexpression is nested inside an && subexpression, which gives both intentions
   * something to differ on.
   */
  private static final String TEXT = "package p\n\nfunc f(a, b, c bool) bool {\n\treturn a && (b || c)\n}\n";

  private static String invoke(String text, int offset, String name) {
    GoFile file = GoElementFactory.createFileFromText(ProjectManager.getInstance().getDefaultProject(), text);
    String result = IntentionCommand.invoke(file, offset, name);
    return result != null ? result.replaceAll("\\s+", " ").trim() : null;
  }

  @Test
  void onlyTheOperatorAtTheCaretIsNegated() {
    // Only (b || c) is rewritten, to !(!b && !c), which has the same value, and a stays as it is.
    assertEquals("package p func f(a, b, c bool) bool { return a && !(!b && !c) }",
                 invoke(TEXT, TEXT.indexOf("||"), "Negate boolean expression"));
  }

  @Test
  void theTopmostExpressionIsNegatedRecursively() {
    // The whole expression becomes !(!a || !(b || c)), and the inner part becomes !b && !c. No
    // parentheses are needed because && binds tighter than ||.
    assertEquals("package p func f(a, b, c bool) bool { return !(!a || !b && !c) }",
                 invoke(TEXT, TEXT.indexOf("||"), "Negate the whole boolean expression recursively"));
  }

  @Test
  void notOfferedOutsideABooleanExpression() {
    String text = "package p\n\nfunc f(a, b int) int {\n\treturn a + b\n}\n";
    // + is arithmetic, so null is expected.
    assertNull(invoke(text, text.indexOf("+"), "Negate boolean expression"));
  }
}
