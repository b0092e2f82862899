/*
 * Checks how generic Go code is typed, mostly by passing source to the errors and problems helpers
 * of the spec-check test SDK and comparing what they report. Each reported string starts with a
 * line of the source text, counted from "package p", then a colon. Several tests keep only that
 * prefix, so they pin where an error is and not its wording. Valid generic code must give an empty
 * list, and each other test plants one or two mistakes that must be the only ones reported. One
 * test also resolves a type parameter in the PSI directly.
 */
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
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static com.selradex.highlighting.errors.GoSpecCheckTestSdk.errors;
import static com.selradex.highlighting.errors.GoSpecCheckTestSdk.problems;
import static org.junit.jupiter.api.Assertions.*;

/**
 * Type parameters of a method's receiver, and the typing of generic code: fields and method results of an instance,
 * its elements and promoted fields, inferred type arguments, union constraints and named constraints, the methods a
 * constraint gives its type parameter. Valid code gets no compile error.
 */
class GoGenericTypingTest {
  /**
   * JUnit supplies a fresh temporary directory, handed to every errors and problems call as its
   * first argument.
   */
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
    // The receiver's type parameter list must parse cleanly before resolution is tried.
    assertNull(PsiTreeUtil.findChildOfType(file, PsiErrorElement.class));
    GoResult result = PsiTreeUtil.findChildOfType(file, GoResult.class);
    assertNotNull(result);
    // the "T" of the result is the one the receiver "*List[T]" declares
    GoTypeParamDefinition definition = (GoTypeParamDefinition)result.getType().getTypeReferenceExpression().resolve();
    assertNotNull(definition);
    // The definition sits inside the receiver, so the T comes from (l *List[T]) and not from the
    // declaration of List.
    assertNotNull(PsiTreeUtil.getParentOfType(definition, GoReceiver.class));
    // Compiled through the helper, the same source gives no errors.
    assertEquals(List.of(), errors(sdk, source));
  }

  /**
   * The field read directly, the Get result and the field read through the pointer p all take int
   * from Box[int]; the one expected line is var s string = p.v.
   */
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

  /**
   * s is a *Stack[string], so Push takes string; the one expected line is s.Push(1).
   */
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
    // Max may use > because each type in its union constraint is ordered, and Index may use ==
    // under comparable; n needs Id and Max to infer their arguments from untyped constants, and
    // Grow appends to a slice type parameter.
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

      func Grow[S ~[]E, E any](s S, e E) S { return append(s, e) }
      """);
    // The list is passed as the failure message, so a mismatch shows every reported error.
    assertEquals(1, errors.size(), errors.toString());
    // The expected error is on the line of Less, whose any constraint gives T no < operator.
    assertTrue(errors.getFirst().startsWith("25: ") && errors.getFirst().contains("operator < not defined on T"), errors.toString());
  }

  /**
   * Set is a map type with a method; in a Set[int], Add takes int, so only s.Add("x") fails, and
   * here the whole message is compared, markup included.
   */
  @Test
  void elementsOfAGenericMapHaveTheTypeArgumentsOfTheReceiverOrInstance() throws Exception {
    // only the string passed for an int is wrong
    assertEquals(List.of("9: Cannot use <code>\"x\"</code> (type untyped string) as the type int"), errors(sdk, """
      package p

      type Set[T comparable] map[T]struct{}

      func (s Set[T]) Add(v T) { s[v] = struct{}{} }

      func use(s Set[int]) {
      	s.Add(1)
      	s.Add("x")
      }
      """));
  }

  @Test
  void typeParameterHasTheMethodsOfItsUnionConstraint() throws Exception {
    // problems also receives two check names, and the expected list mixes an unresolved reference
    // with a type error: String, declared beside the union, resolves in A, Missing in B does not,
    // and D returns a string as int.
    assertEquals(List.of("7: Unresolved reference 'Missing'", "9: Cannot use <code>x.String()</code> (type string) as the type int"),
                 problems(sdk, """
                   package p

                   type C interface{ ~int | ~string; String() string }

                   func A[T C](x T) string { return x.String() }

                   func B[T C](x T) string { return x.Missing() }

                   func D[T C](x T) int { return x.String() }
                   """, Set.of("GoUnresolvedReference", "GoSpecChecksAnnotator")));
  }

  @Test
  void fieldPromotedFromAnEmbeddedInstanceHasItsTypeArgument() throws Exception {
    // Val is promoted from the embedded Named[int], so w.Val + 1 is accepted and only adding a
    // string is a mismatch.
    assertEquals(List.of("10: Invalid operation: w.Val + \"x\" (mismatched types int and untyped string)"), errors(sdk, """
      package p

      type Named[T any] struct{ Val T }

      type Wrapper struct{ Named[int] }

      func use(w Wrapper) {
      	var a int = w.Val + 1
      	_ = a
      	_ = w.Val + "x"
      }
      """));
  }

  /**
   * Push and Top are reached through an embedded value Stack[string] and an embedded pointer
   * *Stack[string] alike, and the one expected line is n.Push(1).
   */
  @Test
  void methodPromotedFromAnEmbeddedInstanceHasItsTypeArguments() throws Exception {
    // only the int passed for a string is wrong; the embedded Stack[V] of a Pair[int, bool] is a Stack[bool]
    assertEquals(List.of("18: Cannot use <code>1</code> (type untyped int) as the type string"), errors(sdk, """
      package p

      type Stack[T any] struct{ items []T }

      func (s *Stack[T]) Push(v T) { s.items = append(s.items, v) }

      func (s *Stack[T]) Top() T { return s.items[len(s.items)-1] }

      type Named struct{ Stack[string] }

      type Ptr struct{ *Stack[string] }

      type Pair[K, V any] struct{ Stack[V] }

      func use(n Named, p Ptr, o Pair[int, bool]) {
      	n.Push("a")
      	p.Push("b")
      	n.Push(1)
      	var t string = n.Top() + p.Top()
      	var b bool = o.Top()
      	_, _ = t, b
      }
      """));
  }
}
