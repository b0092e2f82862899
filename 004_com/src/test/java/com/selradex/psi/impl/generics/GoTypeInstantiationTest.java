/*
 * Both tests parse Go text with GoElementFactory under the default project, with no module or SDK.
 * The first instantiates Box's spec type with the type of var b and checks the field types in the
 * copy and in the declaration. The second checks the type of a field selected on the result of a
 * call with an explicit type argument.
 */
package com.selradex.psi.impl.generics;

import com.selradex.psi.*;
import com.selradex.psi.impl.GoElementFactory;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.psi.util.PsiTreeUtil;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** Generic types seen with their type arguments. */
class GoTypeInstantiationTest {
  @Test
  void fieldOfAnInstantiatedStructTakesTheTypeArgument() {
    GoFile file = GoElementFactory.createFileFromText(ProjectManager.getInstance().getDefaultProject(), """
      package demo
      type Box[T any] struct {
      \tv T
      \tn int
      }
      var b Box[string]
      """);
    GoTypeSpec box = PsiTreeUtil.findChildOfType(file, GoTypeSpec.class);
    GoVarDefinition b = PsiTreeUtil.findChildOfType(file, GoVarDefinition.class);
    // The variable's type is the type written in its declaration, Box[string].
    GoType boxOfString = b.getGoType(null);
    assertEquals("Box[string]", boxOfString.getText());

    // Takes the generic spec type and the instantiated type Box[string] and gives back a spec type
    // whose body has T replaced. The declaration's own body is checked unchanged below.
    GoType instantiated = GoTypeInstantiationKt.getInstantiatedSpecType(box.getSpecType(), boxOfString);
    // The cast holds because Box's body is a struct type.
    GoStructType struct = (GoStructType)((GoSpecType)instantiated).getType();
    // the field of the type parameter gets the argument; the other keeps its own type
    assertEquals("string", struct.getFieldDeclarationList().get(0).getType().getText());
    assertEquals("int", struct.getFieldDeclarationList().get(1).getType().getText());
    // the declaration itself is left as written
    assertEquals("T", ((GoStructType)box.getSpecType().getType()).getFieldDeclarationList().get(0).getType().getText());
  }

  @Test
  void callOfAnExplicitlyInstantiatedFunctionHasItsResultType() {
    GoFile file = GoElementFactory.createFileFromText(ProjectManager.getInstance().getDefaultProject(), """
      package demo
      type Box[T any] struct{ v T }
      func New[T any]() *Box[T] { return &Box[T]{} }
      func f() {
      \tb := New[int]()
      \t_ = b.v
      }
      """);
    // b.v is the only reference expression with exactly that text.
    GoReferenceExpression field = PsiTreeUtil.findChildrenOfType(file, GoReferenceExpression.class).stream()
      .filter(r -> r.getText().equals("b.v")).findFirst().orElseThrow();
    // b gets New[int]'s result *Box[int], so selecting v through the pointer gives int.
    assertEquals("int", field.getGoType(null).getText());
  }
}
