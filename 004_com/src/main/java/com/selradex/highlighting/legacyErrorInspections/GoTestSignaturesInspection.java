package com.selradex.highlighting.legacyErrorInspections;

import com.selradex.execution.testing.GoTestFinder;
import com.selradex.execution.testing.GoTestFunctionType;
import com.selradex.inspections.core.GoInspectionProblemUtil;
import com.selradex.inspections.core.GoProblemsHolder;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoFunctionDeclaration;
import com.selradex.psi.GoImportSpec;
import com.selradex.psi.GoParamDefinition;
import com.selradex.psi.GoParameterDeclaration;
import com.selradex.psi.GoSignature;
import com.selradex.psi.GoType;
import com.selradex.psi.GoVisitor;
import com.selradex.quickfix.GoEmptySignatureQuickFix;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Reports, in a test file, a function that go test refuses for its signature: a test, benchmark or fuzz target takes
 * one *testing.T, *testing.B or *testing.F and returns nothing (TestMain may take a *testing.M instead); an example
 * takes and returns nothing.
 */
public final class GoTestSignaturesInspection extends GoVisitor {
  private final @NotNull GoProblemsHolder myHolder;

  public GoTestSignaturesInspection(@NotNull GoProblemsHolder holder) {
    myHolder = holder;
  }

  @Override
  public void visitGoFile(@NotNull GoFile file) {
    if (!GoTestFinder.isTestFile(file)) return;
    String qualifier = getTestingPackageQualifier(file);
    for (GoFunctionDeclaration function : file.getFunctions()) {
      GoTestFunctionType type = GoTestFunctionType.fromName(function.getName());
      GoSignature signature = function.getSignature();
      if (type == null || signature == null) continue;
      if (type == GoTestFunctionType.EXAMPLE) {
        if (!isValidExampleSignature(signature)) {
          myHolder.registerProblem(function.getIdentifier(), GoInspectionProblemUtil.message(
            "go.error.annotator.wrong.example.signature", function.getName()), new GoEmptySignatureQuickFix(function));
        }
        continue;
      }
      boolean main = "TestMain".equals(function.getName());
      if (isValidTestOrBenchmarkSignature(function, type, qualifier) || main && isValidSignature(function, "M", qualifier)) continue;
      String typeName = main ? "M" : type.getPrefix().substring(0, 1);
      String testing = qualifier == null ? "testing." : qualifier.isEmpty() ? "" : qualifier + ".";
      myHolder.registerProblem(function.getIdentifier(), GoInspectionProblemUtil.message(
        "go.error.annotator.wrong.test.signature", function.getName(), typeName.toLowerCase() + " *" + testing + typeName));
    }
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
    String typeName = switch (type) {
      case TEST -> "T";
      case BENCHMARK -> "B";
      case FUZZ -> "F";
      case EXAMPLE -> null;
    };
    return typeName != null && isValidSignature(function, typeName, testingPackageQualifier);
  }

  /** One parameter of the pointer to the testing type of that name, written with the qualifier, and no result. */
  private static boolean isValidSignature(@NotNull GoFunctionDeclaration function, @NotNull String typeName,
                                          @Nullable String testingPackageQualifier) {
    GoSignature signature = function.getSignature();
    if (signature == null || signature.getResult() != null || testingPackageQualifier == null) return false;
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
