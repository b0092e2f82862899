package com.selradex.psi.impl;

import com.selradex.psi.*;
import com.selradex.psi.impl.typesCompatibility.GoCannotBeNil;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.psi.util.PsiTreeUtil;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** Assignability and constant expressions, as the type checks of the inspections ask them. */
class GoAssignabilityTest {
  private static final String TEXT = """
    package demo
    type Celsius float64
    type Kelvin float64
    type Floats []float64
    type Stringer interface { String() string }
    type Name string
    func (n Name) String() string { return string(n) }
    const Limit = 10
    var (
    \tc Celsius
    \tk Kelvin
    \tfs Floats
    \traw []float64
    \tn Name
    \ts Stringer
    \tp *Name
    \tch chan int
    \trecv <-chan int
    \tmix = Limit * 2 + len("abc")
    \tnotConst = len(raw) + Limit
    )
    func takes(f float64, cs ...Celsius) {}
    func use() {
    \ttakes(1, c, c)
    \tch <- 5
    }
    """;

  private static GoVarDefinition variable(GoFile file, String name) {
    for (GoVarDefinition definition : PsiTreeUtil.findChildrenOfType(file, GoVarDefinition.class)) {
      if (name.equals(definition.getName())) return definition;
    }
    throw new AssertionError("no variable " + name);
  }

  private static GoExpression initializer(GoFile file, String name) {
    return ((GoVarSpec)variable(file, name).getParent()).getRightExpressionsList().get(0);
  }

  private static boolean assignable(GoFile file, String to, String from) {
    return GoTypeUtil.isAssignable(variable(file, to).getGoType(null), null, variable(file, from).getGoType(null), file, true);
  }

  @Test
  void assignabilityRules() {
    GoFile file = GoElementFactory.createFileFromText(ProjectManager.getInstance().getDefaultProject(), TEXT);
    // two named types are not assignable even with the same underlying type
    assertFalse(assignable(file, "c", "k"));
    // a named and an unnamed type with identical underlying types are
    assertTrue(assignable(file, "fs", "raw"));
    assertTrue(assignable(file, "raw", "fs"));
    // a type with the interface's methods implements it; the interface is no Name
    assertTrue(assignable(file, "s", "n"));
    assertFalse(assignable(file, "n", "s"));
    // a bidirectional channel goes into a receive-only one, not back
    assertTrue(assignable(file, "recv", "ch"));
    assertFalse(assignable(file, "ch", "recv"));
    // nil goes into a pointer, not into a named string type
    GoExpression nil = GoElementFactory.createExpression(file.getProject(), "nil");
    assertTrue(GoTypeUtil.checkAssignable(variable(file, "p").getGoType(null), nil, null, file, true).isCompatible());
    assertInstanceOf(GoCannotBeNil.class, GoTypeUtil.checkAssignable(variable(file, "n").getGoType(null), nil, null, file, true));
  }

  @Test
  void expectedTypesOfArgumentsAndSends() {
    GoFile file = GoElementFactory.createFileFromText(ProjectManager.getInstance().getDefaultProject(), TEXT);
    GoCallExpr call = PsiTreeUtil.findChildrenOfType(file, GoCallExpr.class).stream()
      .filter(c -> c.getText().startsWith("takes")).findFirst().orElseThrow();
    java.util.List<GoExpression> arguments = call.getArgumentList().getExpressionList();
    assertEquals("float64", GoTypeUtil.getExpectedTypes(arguments.get(0), null).getFirstType().getText());
    // each argument after the last regular parameter is expected to be of the variadic element type
    assertEquals("Celsius", GoTypeUtil.getExpectedTypes(arguments.get(2), null).getFirstType().getText());
    GoSendStatement send = PsiTreeUtil.findChildOfType(file, GoSendStatement.class);
    assertEquals("int", GoTypeUtil.getExpectedTypes(send.getSendExpression(), null).getFirstType().getText());
  }

  @Test
  void constantExpressions() {
    GoFile file = GoElementFactory.createFileFromText(ProjectManager.getInstance().getDefaultProject(), TEXT);
    assertTrue(initializer(file, "mix").isConstant());
    assertFalse(initializer(file, "notConst").isConstant());
  }

  @Test
  void aStructWithFieldsOfOneTypeIsStrictlyComparable() {
    GoFile file = GoElementFactory.createFileFromText(ProjectManager.getInstance().getDefaultProject(),
                                                      "package demo\ntype P struct { a int; b int }\nvar p P\n");
    assertTrue(GoTypeUtil.isComparable(variable(file, "p").getGoType(null), file, true));
  }
}
