/*
 * Checks generic code: method expressions, inference of type arguments, instantiation of generic
 * types, missing constraints and the core types of constraints. Each test hands the temporary sdk
 * folder and a source to the shared errors helper and compares the returned line-and-message
 * strings with the expected list, which is often empty. The last test also builds the source in
 * the default project to complete and go to declarations at a method call on a type parameter.
 */
package com.selradex.highlighting.errors;

import com.selradex.psi.GoFile;
import com.selradex.psi.GoMethodSpec;
import com.selradex.psi.impl.GoElementFactory;
import com.intellij.idea.commands.CompleteCommand;
import com.intellij.idea.commands.GotoCommand;
import com.intellij.openapi.project.ProjectManager;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static com.selradex.highlighting.errors.GoSpecCheckTestSdk.errors;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

/** The method expression, type inference, instantiation and type parameter checks, through the registered annotator. */
class GoGenericsSpecCheckersTest {
  @TempDir Path sdk;

  @Test
  void pointerMethodThroughAValueTypeIsAnError() throws Exception {
    assertEquals(List.of("8: Invalid method expression: the method has a pointer receiver, so the receiver type must be written as (*T)"),
                 errors(sdk, """
                   package p

                   type T struct{}

                   func (t *T) P() {}
                   func (t *T) V() {}

                   var a = T.P
                   var b = (*T).P
                   """));
  }

  @Test
  void typeArgumentsThatCannotBeInferredAreAnError() throws Exception {
    assertEquals(List.of("7: Cannot infer T"), errors(sdk, """
      package p

      func Zero[T any]() T { var z T; return z }

      func Id[T any](x T) T { return x }

      var a = Zero()
      var b = Zero[int]()
      var c int = Id(1)
      var d func(string) string = Id
      """));
  }

  @Test
  void methodValuesAndMethodExpressionsHaveTheirFunctionTypes() throws Exception {
    assertEquals(List.of("14: Cannot use <code>R.Area</code> (type func(R) int) as the type func(*R) string"), errors(sdk, """
      package p

      type R struct{ w int }

      func (r R) Area() int { return r.w }
      func (r R) Scale(k int) int { return r.w * k }

      func Apply[T, U any](x T, f func(T) U) U { return f(x) }

      var r R
      var a int = Apply(2, r.Scale)
      var b int = Apply(r, R.Area)
      var c int = Apply(&r, (*R).Area)
      var d func(*R) string = R.Area
      """));
  }

  @Test
  void typeArgumentNamingATypeOfThePackageIsThatType() throws Exception {
    assertEquals(List.of("9: Cannot use <code>\"x\"</code> (type untyped string) as the type Celsius"), errors(sdk, """
      package p

      type Celsius float64

      func Sum[T ~float64](xs ...T) T { return xs[0] }

      var a Celsius = Sum[Celsius](10, 2.5)
      var b = Sum[Celsius](1)
      var c = Sum[Celsius]("x")
      """));
  }

  @Test
  void typeArgumentsWrittenAsTypeLiteralsGoToTheirParametersInOrder() throws Exception {
    // The explicit arguments string and []int, or string and map[string]int, fill K and V in
    // order, so each result type matches its variable and the generic method call on New's result
    // resolves.
    assertEquals(List.of(), errors(sdk, """
      package p

      func Second[K, V any](k K, v V) V { return v }

      type Pair[K, V any] struct{ v V }

      func New[K, V any]() *Pair[K, V] { return &Pair[K, V]{} }

      func (p *Pair[K, V]) Set(k K, v V) { p.v = v }

      var a []int = Second[string, []int]("a", []int{})
      var b map[string]int = Second[string, map[string]int]("a", map[string]int{})

      func use() { New[string, []int]().Set("a", []int{}) }
      """));
  }

  @Test
  void genericTypesNeedTheirTypeArguments() throws Exception {
    assertEquals(List.of("5: Cannot use a generic type without instantiation",
                         "6: Got 2 type arguments but 1 type parameters",
                         "10: N is not a generic type"), errors(sdk, """
      package p

      type Box[T any] struct{ v T }

      var a Box
      var b Box[int, string]
      var c Box[int]

      type N int
      var d N[int]
      """));
  }

  @Test
  void typeParameterWithoutConstraintIsAnError() throws Exception {
    assertEquals(List.of("3: The type constraint is missing"), errors(sdk, """
      package p

      func F[T any, U](x T, y U) {}

      func G[T ~int | ~string, S interface{ ~[]T }](s S) T { return s[0] }
      """));
  }

  @Test
  void constraintsWhoseCoreTypeIsNotALoneTildeTermInferAndGiveTheirMethods() throws Exception {
    // Item's Set has a pointer receiver, so *Item satisfies Setter[Item], and One can be called
    // with only T given.
    String source = """
      package p

      func Plain[S []E, E any](s S, e E) S { return append(s, e) }

      type Setter[T any] interface {
      	*T
      	Set(string)
      }

      type Item struct{ v string }

      func (i *Item) Set(s string) { i.v = s }

      func One[T any, PT Setter[T]](s string) T {
      	var u T
      	p := PT(&u)
      	p.Set(s)
      	return u
      }

      var a = Plain([]string{"a"}, "b")
      var b = One[Item]("y")
      """;
    // S's constraint []E is its core type, and that of PT is *T with the T of One put in
    assertEquals(List.of(), errors(sdk, source));
    // a conversion to PT has the type PT, whose constraint gives it the method Set
    GoFile file = GoElementFactory.createFileFromText(ProjectManager.getInstance().getDefaultProject(), source);
    // indexOf finds p in p.Set, and adding 2 gives the offset just after the dot, where the method
    // name begins.
    int dot = source.indexOf("p.Set") + 2;
    // Exactly one item is offered, rendered with its parameter list.
    assertEquals(List.of("Set(string)"), CompleteCommand.complete(file, dot).stream().map(CompleteCommand::render).toList());
    // One character past the dot lies inside the name Set, and the first declaration found is the
    // method spec of the Setter interface, not the method of Item.
    assertInstanceOf(GoMethodSpec.class, GotoCommand.declarations(file, dot + 1).getFirst());
  }
}
