package com.selradex.highlighting.legacyErrorInspections;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static com.selradex.highlighting.errors.GoSpecCheckTestSdk.errors;
import static org.junit.jupiter.api.Assertions.assertEquals;

/** Names declared twice in one scope, and the interface check that uses the same search, through the registered annotator. */
class GoDuplicateInspectionTest {
  @TempDir Path sdk;

  @Test
  void namesDeclaredTwiceInOneScopeAreErrors() throws Exception {
    List<String> errors = errors(sdk, """
      package p

      func f(a int, a string) {}

      type S struct {
      	x int
      	x string
      }

      type I interface {
      	M()
      	M()
      }
      """);
    // each of a pair is reported, naming what is declared twice
    assertEquals(List.of("3: argument a", "3: argument a", "6: field x", "7: field x", "11: method M", "12: method M"),
                 errors.stream().map(e -> e.replaceAll("^(\\d+): .*?(argument|field|method) <code>(\\w+)</code>$", "$1: $2 $3")).toList());
  }

  @Test
  void overlappingEmbeddedInterfacesAndReassignedShortVariablesAreFine() throws Exception {
    assertEquals(List.of(), errors(sdk, """
      package p

      type A interface{ M() }
      type B interface{ M() }
      type C interface {
      	A
      	B
      	M()
      }

      func two() (int, error) { return 1, nil }

      func g() (int, error) {
      	a, err := two()
      	b, err := two()
      	return a + b, err
      }
      """));
  }
}
