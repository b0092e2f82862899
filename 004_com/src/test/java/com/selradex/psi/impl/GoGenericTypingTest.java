package com.selradex.psi.impl;

import com.selradex.psi.GoFile;
import com.selradex.psi.GoReceiver;
import com.selradex.psi.GoResult;
import com.selradex.psi.GoTypeParamDefinition;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.util.PsiTreeUtil;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static com.selradex.highlighting.errors.GoSpecCheckTestSdk.errors;
import static org.junit.jupiter.api.Assertions.*;

/**
 * Type parameters of a method's receiver, and the typing of generic code: fields and method results of an instance,
 * inferred type arguments, union constraints and named constraints. Valid code gets no compile error.
 */
class GoGenericTypingTest {
  @TempDir Path sdk;

  @Test
  void receiverTypeArgumentsDeclareTheMethodsTypeParameters() throws Exception {
    String source = """
      package p

      type List[T any] struct{ items []T }

      func (l *List[T]) First() T { return l.items[0] }

      func (l *List[T]) Push(x T) { l.items = append(l.items, x) }
      """;
    GoFile file = GoElementFactory.createFileFromText(ProjectManager.getInstance().getDefaultProject(), source);
    assertNull(PsiTreeUtil.findChildOfType(file, PsiErrorElement.class));
    GoResult result = PsiTreeUtil.findChildOfType(file, GoResult.class);
    assertNotNull(result);
    // the "T" of the result is the one the receiver "*List[T]" declares
    GoTypeParamDefinition definition = (GoTypeParamDefinition)result.getType().getTypeReferenceExpression().resolve();
    assertNotNull(definition);
    assertNotNull(PsiTreeUtil.getParentOfType(definition, GoReceiver.class));
    assertEquals(List.of(), errors(sdk, source));
  }

  @Test
  void fieldsAndMethodResultsOfAnInstanceHaveItsTypeArguments() throws Exception {
    // only the string reads the int field wrongly
    assertEquals(List.of("11"), errors(sdk, """
      package p

      type Box[T any] struct{ v T }

      func (b Box[T]) Get() T { return b.v }

      func use(b Box[int]) int {
      	var x int = b.v
      	var y int = b.Get()
      	p := &b
      	var s string = p.v
      	return x + y + len(s)
      }
      """).stream().map(e -> e.substring(0, e.indexOf(":"))).toList());
  }

  @Test
  void methodsWithAPointerReceiverTakeTheInstancesTypeArguments() throws Exception {
    // only the int passed for a string is wrong
    assertEquals(List.of("10"), errors(sdk, """
      package p

      type Stack[T any] struct{ items []T }

      func (s *Stack[T]) Push(v T) { s.items = append(s.items, v) }

      func use() {
      	s := &Stack[string]{}
      	s.Push("a")
      	s.Push(1)
      }
      """).stream().map(e -> e.substring(0, e.indexOf(":"))).toList());
  }

  @Test
  void inferredArgumentsAndConstraintsGiveTheOperations() throws Exception {
    List<String> errors = errors(sdk, """
      package p

      type C interface{ ~int | ~string }

      func Max[T C](a, b T) T {
      	if a > b {
      		return a
      	}
      	return b
      }

      func Index[S ~[]E, E comparable](s S, v E) int {
      	for i := range s {
      		if v == s[i] {
      			return i
      		}
      	}
      	return -1
      }

      func Id[T any](x T) T { return x }

      var n int = Id(1) + Max(2, 3)

      func Less[T any](a, b T) bool { return a < b }
      """);
    assertEquals(1, errors.size(), errors.toString());
    assertTrue(errors.getFirst().startsWith("25: ") && errors.getFirst().contains("operator < not defined on T"), errors.toString());
  }
}
