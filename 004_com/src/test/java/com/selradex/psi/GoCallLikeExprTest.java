/*
 * Checks two PSI queries on files parsed in memory from text. A call's resolveSignature returns
 * the callee's signature. For a generic callee written with explicit type arguments, it returns an
 * instantiated signature whose result has the argument in place of the type parameter.
 * getAllMethods on a struct type spec also includes the methods promoted from an embedded struct.
 */
package com.selradex.psi;

import com.selradex.psi.impl.GoElementFactory;
import com.selradex.psi.impl.generics.instantiated.GoInstantiatedSignature;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** The signature a call resolves to, and the method set a type spec offers. */
class GoCallLikeExprTest {
  /**
   * The text is parsed as a GoFile of the default project, with no directory on disk.
   */
  private static GoFile file(String text) {
    return GoElementFactory.createFileFromText(ProjectManager.getInstance().getDefaultProject(), text);
  }

  /**
   * Returns the first call whose callee text matches exactly, type arguments included, so
   * "Id[string]" is not confused with "Id"; the test fails if there is none.
   */
  private static GoCallExpr call(GoFile file, String calleeText) {
    for (GoCallExpr call : PsiTreeUtil.findChildrenOfType(file, GoCallExpr.class)) {
      if (call.getExpression().getText().equals(calleeText)) return call;
    }
    throw new AssertionError("no call of " + calleeText);
  }

  @Test
  void callResolvesToTheCalleeSignature() {
    GoFile file = file("""
      package demo
      func pair() (int, error) { return 0, nil }
      func Id[T any](x T) T { return x }
      func use() {
      \tpair()
      \tId[string]("a")
      }
      """);

    GoSignature pair = call(file, "pair").resolveSignature();
    // The multi-value result is compared as written, parentheses included.
    assertEquals("(int, error)", pair.getResult().getText());
    // a generic callee is instantiated with the type arguments written at the call
    GoSignature id = call(file, "Id[string]").resolveSignature();
    assertInstanceOf(GoInstantiatedSignature.class, id);
    assertEquals("string", id.getResult().getType().getText());
  }

  @Test
  void typeSpecMethodSetTakesPromotedMethods() {
    GoFile file = file("""
      package demo
      type Inner struct{}
      func (Inner) Hello() {}
      type Outer struct{ Inner }
      func (Outer) Bye() {}
      """);

    GoTypeSpec outer = PsiTreeUtil.findChildrenOfType(file, GoTypeSpec.class).stream()
      .filter(spec -> "Outer".equals(spec.getName())).findFirst().orElseThrow();
    List<String> names = outer.getAllMethods().stream().map(GoNamedElement::getName).toList();
    // The list is compared in order: the type's own Bye comes before the promoted Hello.
    assertEquals(List.of("Bye", "Hello"), names);
  }
}
