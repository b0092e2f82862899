package com.selradex.highlighting.errors;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static com.selradex.highlighting.errors.GoSpecCheckTestSdk.errors;
import static org.junit.jupiter.api.Assertions.assertEquals;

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
}
