/*
 * Feeds Go source through GoSpecCheckTestSdk.errors, which writes a small SDK into the temporary
 * directory and returns the annotator's errors as "line: message" strings. One test expects
 * exactly two errors, one for each kind of bad interface. The other expects none for the same kind
 * of constraint used as a type parameter bound.
 */
package com.selradex.highlighting.errors;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static com.selradex.highlighting.errors.GoSpecCheckTestSdk.errors;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Interfaces with type terms used as ordinary types, and interfaces that embed themselves, through the registered annotator. */
class GoInterfaceTypeSpecCheckerTest {
  /**
   * A fresh directory for each test, used as the SDK home that errors() writes its VERSION,
   * builtin and unsafe files into.
   */
  @TempDir Path sdk;

  @Test
  void constraintUsedAsAValueTypeAndSelfEmbeddingAreErrors() throws Exception {
    List<String> errors = errors(sdk, """
      package p

      type C interface{ int | string }

      var x C

      type I interface{ I }
      """);
    assertEquals(2, errors.size(), errors.toString());
    assertTrue(errors.get(0).startsWith("5: ") && errors.get(0).endsWith("can be used only as a type constraint"), errors.toString());
    assertEquals("7: Invalid recursive type 'I'", errors.get(1));
  }

  @Test
  void constraintOfATypeParameterIsFine() throws Exception {
    // The "~int | ~string" interface is used only as the bound of T, so an empty list is expected
    // and any error fails the test.
    assertEquals(List.of(), errors(sdk, """
      package p

      type C interface{ ~int | ~string }

      func Max[T C](a, b T) T {
      	if a > b {
      		return a
      	}
      	return b
      }
      """));
  }
}
