package com.selradex.highlighting.legacyErrorInspections;

import com.selradex.execution.testing.GoTestFunctionType;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoFunctionDeclaration;
import com.selradex.psi.GoImportSpec;
import com.selradex.psi.GoParamDefinition;
import com.selradex.psi.GoParameterDeclaration;
import com.selradex.psi.GoSignature;
import com.selradex.psi.GoType;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The signatures go test expects of its functions: a test, benchmark or fuzz target takes one *testing.T, *testing.B
 * or *testing.F and returns nothing; an example takes and returns nothing.
 */
public final class GoTestSignaturesInspection {
  private GoTestSignaturesInspection() {
  }

  /**
   * The qualifier the file writes before names of the "testing" package: its alias or "testing", "" for a dot import;
   * null when the file does not import it.
   */
  public static @Nullable String getTestingPackageQualifier(@NotNull GoFile file) {
    for (GoImportSpec spec : file.getImports()) {
      if (!"testing".equals(spec.getPath())) continue;
      if (spec.isDot()) return "";
      if (spec.isBlank()) continue;
      return spec.getLocalPackageName();
    }
    return null;
  }

  /** One parameter of the pointer to the kind's testing type (T, B or F), written with the qualifier, and no result. */
  public static boolean isValidTestOrBenchmarkSignature(@NotNull GoFunctionDeclaration function,
                                                        @NotNull GoTestFunctionType type,
                                                        @Nullable String testingPackageQualifier) {
    GoSignature signature = function.getSignature();
    if (signature == null || signature.getResult() != null || testingPackageQualifier == null) return false;
    String typeName = switch (type) {
      case TEST -> "T";
      case BENCHMARK -> "B";
      case FUZZ -> "F";
      case EXAMPLE -> null;
    };
    if (typeName == null) return false;
    List<GoParameterDeclaration> declarations = signature.getParameters().getParameterDeclarationList();
    if (declarations.size() != 1) return false;
    GoParameterDeclaration declaration = declarations.getFirst();
    List<GoParamDefinition> names = declaration.getParamDefinitionList();
    GoType parameterType = declaration.getType();
    if (names.size() > 1 || declaration.isVariadic() || parameterType == null) return false;
    String expected = "*" + (testingPackageQualifier.isEmpty() ? "" : testingPackageQualifier + ".") + typeName;
    return expected.equals(parameterType.getText().replaceAll("\\s+", ""));
  }

  /** An example takes no parameters and returns nothing. */
  public static boolean isValidExampleSignature(@NotNull GoSignature signature) {
    return signature.getParameters().getParameterDeclarationList().isEmpty() && signature.getResult() == null;
  }
}
