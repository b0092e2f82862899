/*
 * The helper parses Go text with GoElementFactory under the default project, with no files on
 * disk. It finds the first assignment statement and takes from its expression list the first
 * expression whose text equals value. It then builds a problem descriptor on that expression
 * carrying GoDeleteSelfAssignmentQuickFix and applies the fix in a write action.
 */
package com.selradex.quickfix;

import com.selradex.psi.GoAssignmentStatement;
import com.selradex.psi.GoExpression;
import com.selradex.psi.impl.GoElementFactory;
import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** The fix of a value assigned to itself drops that target with its value, and the statement with its last one. */
class GoDeleteSelfAssignmentQuickFixTest {
  private static String fix(String text, String value) {
    Project project = ProjectManager.getInstance().getDefaultProject();
    PsiFile file = GoElementFactory.createFileFromText(project, text);
    GoAssignmentStatement assignment = PsiTreeUtil.findChildOfType(file, GoAssignmentStatement.class);
    // The first expression in the list with matching text is flagged; orElseThrow fails the test
    // if none matches.
    GoExpression flagged = assignment.getExpressionList().stream().filter(e -> e.getText().equals(value)).findFirst().orElseThrow();
    var descriptor = InspectionManager.getInstance(project).createProblemDescriptor(flagged, "self", new GoDeleteSelfAssignmentQuickFix(),
                                                                                    ProblemHighlightType.WARNING, true);
    // applyFix is called directly on the descriptor, with the same fix class the descriptor was
    // created with.
    ApplicationManager.getApplication().runWriteAction(() -> new GoDeleteSelfAssignmentQuickFix().applyFix(project, descriptor));
    return file.getText();
  }

  @Test
  void selfAssignedTargetIsDroppedWithItsValue() {
    // In "a, b = a, 1", the pair a = a is dropped and b = 1 remains. In "a = a", that pair is the
    // only one, so the whole statement goes and an empty line is left inside the braces.
    assertEquals("package p\nfunc f(a, b int) {\n\tb = 1\n}", fix("package p\nfunc f(a, b int) {\n\ta, b = a, 1\n}", "a"));
    assertEquals("package p\nfunc f(a int) {\n\n}", fix("package p\nfunc f(a int) {\n\ta = a\n}", "a"));
  }
}
