/*
 * Tests the intention that swaps the operands of a binary expression and turns a comparison round,
 * on an in-memory GoFile. The helper passes a null result through unchanged, and otherwise
 * collapses whitespace to single spaces.
 */
package com.selradex.intentions.expressions;

import com.selradex.psi.GoFile;
import com.selradex.psi.impl.GoElementFactory;
import com.intellij.idea.commands.IntentionCommand;
import com.intellij.openapi.project.ProjectManager;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** Flipping the operands of a binary expression, with the comparison turned round, through `intention`. */
class GoFlipBinaryOperatorIntentionTest {
  private static String invoke(String text, int offset) {
    GoFile file = GoElementFactory.createFileFromText(ProjectManager.getInstance().getDefaultProject(), text);
    String result = IntentionCommand.invoke(file, offset, "Flip binary operator");
    // A null result stays null, so callers can tell an intention that was not offered from an
    // empty text.
    return result != null ? result.replaceAll("\\s+", " ").trim() : null;
  }

  @Test
  void operandsSwapAndTheComparisonTurnsRound() {
    String text = "package p\n\nfunc f(a, b int) bool {\n\treturn a < b+1\n}\n";
    // With the caret on "<", "a < b+1" becomes "b+1 > a". The sum moves as one operand because +
    // binds tighter than <, and < becomes > so the result keeps its meaning.
    assertEquals("package p func f(a, b int) bool { return b+1 > a }", invoke(text, text.indexOf("<")));
  }
}
