package com.selradex.psi.impl.generics;

import com.selradex.psi.*;
import com.selradex.psi.impl.GoElementFactory;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.Map;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Type arguments of a generic call inferred from its arguments, through the specification the callers build.
 * (The file is parsed without an SDK, so the constraints are the file's own interfaces.)
 */
class GoTypeInferenceTest {
  private static final String TEXT = """
    package demo
    type Celsius float64
    type Any interface{}
    type Key interface{ ~string | ~int }
    func Map[S, R Any](s []S, f func(S) R) []R { return nil }
    func Pair[K Key, V Any](k K, v V) map[K]V { return nil }
    func Zero[T Any]() T { var z T; return z }
    func use() {
    \tvar temps []Celsius
    \tvar show func(Celsius) string
    \tvar name string
    \tvar t Celsius
    \t_ = Map(temps, show)
    \t_ = Pair[string](name, t)
    \t_ = Zero()
    }
    """;

  private static Map<String, String> infer(GoFile file, String callText) {
    for (GoCallExpr call : PsiTreeUtil.findChildrenOfType(file, GoCallExpr.class)) {
      if (!call.getText().equals(callText)) continue;
      GoExpression callee = call.getExpression() instanceof GoIndexOrSliceExpr index ? index.getExpression() : call.getExpression();
      GoFunctionDeclaration function = (GoFunctionDeclaration)((GoReferenceExpression)callee).resolve();
      GoTypeInferenceResult result = GoTypeInferenceSpecificationBuilder.fromCall(call, function.getSignature())
        .build(GoPsiImplUtil.createContextOnElement(call)).infer();
      assertNotNull(result);
      Map<String, String> inferred = new TreeMap<>();
      result.getSubstitution().forEach((parameter, argument) -> inferred.put(parameter.getName(), argument.getType().getText()));
      if (!result.getOk()) inferred.put("!", "not all inferred");
      return inferred;
    }
    throw new AssertionError("no call " + callText);
  }

  @Test
  void typeArgumentsOfGenericCalls() {
    GoFile file = GoElementFactory.createFileFromText(ProjectManager.getInstance().getDefaultProject(), TEXT);
    // S from the element type of the slice, R from the result of the function argument
    assertEquals(Map.of("R", "string", "S", "Celsius"), infer(file, "Map(temps, show)"));
    // an explicit type argument is kept; the others are inferred
    assertEquals(Map.of("K", "string", "V", "Celsius"), infer(file, "Pair[string](name, t)"));
    // nothing tells T
    assertEquals(Map.of("!", "not all inferred"), infer(file, "Zero()"));
  }
}
