/*
 * Checks the GoCodeFragment factories. An expression fragment parses a call with no error element
 * and no imports, and a type fragment parses a map type; each leaves the other kind's getter null.
 * Text that is not one expression still yields a fragment that keeps the whole text but contains
 * an error element.
 */
package com.selradex.psi;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.util.PsiTreeUtil;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** A code fragment parses its text from the expression or type root of the Go parser. */
class GoCodeFragmentTest {
  private final Project project = ProjectManager.getInstance().getDefaultProject();

  @Test
  void expressionAndTypeFragmentsParseFromTheirRoots() {
    GoCodeFragment expression = GoCodeFragment.createExpression(project, "f(a, b)", false, null, true);
    assertInstanceOf(GoCallExpr.class, expression.getExpression());
    // An expression fragment has no type root.
    assertNull(expression.getType());
    assertNull(PsiTreeUtil.findChildOfType(expression, PsiErrorElement.class));
    assertTrue(expression.getImports().isEmpty());

    GoCodeFragment type = GoCodeFragment.createType(project, "map[string]int", false, null, false);
    assertInstanceOf(GoMapType.class, type.getType());
    assertNull(type.getExpression());
    // A type fragment reports no import list at all, where the expression fragment above gave an
    // empty collection.
    assertNull(type.getImportList());
  }

  @Test
  void textThatIsNotAnExpressionGetsAnErrorElement() {
    GoCodeFragment fragment = GoCodeFragment.createExpression(project, "a b", false, null, false);
    assertNotNull(PsiTreeUtil.findChildOfType(fragment, PsiErrorElement.class));
    // Nothing of the input is dropped: the fragment's text is the input unchanged, error and all.
    assertEquals("a b", fragment.getText());
  }
}
