/*
 * Checks the annotator's rules for terms in type parameter constraints. Before each test, the
 * default project gets an SDK whose home holds only a VERSION file naming a Go release with
 * generics; after each test the null SDK is put back. Problems are filtered to the annotator and
 * formatted as line and message.
 */
package com.selradex.highlighting;

import com.selradex.psi.impl.GoElementFactory;
import com.selradex.sdk.GoSdk;
import com.selradex.sdk.GoSdkService;
import com.intellij.idea.commands.InspectCommand;
import com.intellij.openapi.project.ProjectManager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** The constraint-term rules of type parameters, as the registered annotator reports them through `inspect`. */
class GoConstraintTermSpecCheckerTest {
  /**
   * A fresh directory for each test serves as the SDK home.
   */
  @TempDir Path sdk;

  /** An SDK of a Go version with generics: without one, type parameters are reported as unsupported. */
  @BeforeEach
  void setUpSdk() throws Exception {
    // The VERSION file alone is what gives this SDK its version.
    Files.writeString(sdk.resolve("VERSION"), "go1.22.1\n");
    GoSdkService.getInstance(ProjectManager.getInstance().getDefaultProject()).setSdk(GoSdk.fromHomePath(sdk.toString(), true));
  }

  @AfterEach
  void resetSdk() {
    // The default project is shared between tests, so its SDK is set back to GoSdk.NULL.
    GoSdkService.getInstance(ProjectManager.getInstance().getDefaultProject()).setSdk(GoSdk.NULL);
  }

  private static List<String> errors(String source) {
    return InspectCommand.inspect(GoElementFactory.createFileFromText(ProjectManager.getInstance().getDefaultProject(), source))
      .stream()
      .filter(p -> p.inspection().equals(GoSpecChecksAnnotator.class.getSimpleName()))
      .map(p -> p.line() + ": " + p.message())
      .toList();
  }

  @Test
  void badConstraintTermsAreErrors() {
    assertEquals(List.of("4: Invalid use of ~: the underlying type of MyInt is not MyInt",
                         "5: Cannot use an interface with methods in a union"), errors("""
      package p

      type MyInt int
      type C interface{ ~MyInt }
      type D interface{ int | fmt.Stringer | interface{ M() } }
      """));
  }

  @Test
  void validConstraintTermsAreFine() {
    // ~int, ~string and a plain float64 may form one union, and S's constraint ~[]T is built from
    // the other type parameter.
    assertEquals(List.of(), errors("""
      package p

      type E interface{ ~int | ~string | float64 }

      func G[T E, S ~[]T](s S) {}
      """));
  }
}
