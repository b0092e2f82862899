package com.selradex.highlighting.legacyErrorInspections;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static com.selradex.highlighting.errors.GoSpecCheckTestSdk.errors;
import static org.junit.jupiter.api.Assertions.assertEquals;

/** Composite literals whose keys or values do not fit their type, through the registered annotator. */
class GoInvalidCompositeLiteralInspectionTest {
  @TempDir Path sdk;

  @Test
  void duplicateKeysAndTooManyValuesAreErrors() throws Exception {
    // the constant key K is read as the expression it is, so it clashes with the literal "k"
    assertEquals(List.of("5: Duplicate key \"a\" in map literal",
                         "5: Duplicate key \"a\" in map literal",
                         "6: Duplicate key \"k\" in map literal",
                         "6: Duplicate key \"k\" in map literal",
                         "7: Too many values in struct literal"), errors(sdk, """
      package p

      const K = "k"

      var m = map[string]int{"a": 1, "a": 2}
      var n = map[string]int{K: 1, "k": 2}
      var s = struct{ a int }{1, 2}
      """));
  }

  @Test
  void elidedAndKeyedLiteralsAreFine() throws Exception {
    assertEquals(List.of(), errors(sdk, """
      package p

      const K = "k"

      type P struct{ X, Y int }

      var t = [][]int{{1}, {2, 3}}
      var u = []*P{{1, 2}, {X: 3}}
      var v = map[string]P{K: {1, 2}, "j": {Y: 1}}
      """));
  }
}
