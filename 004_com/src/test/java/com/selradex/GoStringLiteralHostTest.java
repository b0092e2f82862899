/*
 * Builds a file with one string literal, replaces its content through GoStringManipulator, and
 * checks both the escaped source text and the decoded value.
 */
package com.selradex;

import com.selradex.psi.GoFile;
import com.selradex.psi.GoStringLiteral;
import com.selradex.psi.impl.GoElementFactory;
import com.selradex.psi.impl.manipulator.GoStringManipulator;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.util.PsiTreeUtil;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** A string literal as the host of injected text: changing the text inside it escapes what a Go string needs. */
class GoStringLiteralHostTest {
  @Test
  void newContentIsEscapedIntoTheLiteral() {
    GoFile file = GoElementFactory.createFileFromText(ProjectManager.getInstance().getDefaultProject(), "package a\n\nvar s = \"abc\"\n");
    GoStringLiteral literal = PsiTreeUtil.findChildOfType(file, GoStringLiteral.class);

    // The range 1 to 4 covers abc inside the quotes of "abc", so the quotes stay and only the
    // content is replaced.
    GoStringLiteral changed = new GoStringManipulator().handleContentChange(literal, new TextRange(1, 4), "say \"hi\"\n");

    // The new quotes and the newline appear as backslash escapes in the literal's source text.
    assertEquals("\"say \\\"hi\\\"\\n\"", changed.getText());
    assertEquals("say \"hi\"\n", changed.getDecodedText());
  }
}
