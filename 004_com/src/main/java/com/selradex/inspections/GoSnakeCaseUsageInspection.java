/*
 * Flags Go named elements whose names contain underscores separating two or more non-empty parts,
 * and offers both a plain rename and a rename to a suggested name. The visitor first filters out
 * protobuf-generated fields, blank names, and test, benchmark or example functions in test files.
 * Both suggestions come from one splitter: import names get their parts lowercased and joined, and
 * everything else gets camel case that keeps the case of the name's first character.
 */
package com.selradex.inspections;

import com.selradex.execution.testing.GoTestFinder;
import com.selradex.inspections.core.GoInspectionBase;
import com.selradex.inspections.core.GoInspectionMessage;
import com.selradex.inspections.core.GoProblemsHolder;
import com.selradex.intentions.expressions.structLiteral.GoFillFieldsIntentionBase;
import com.selradex.psi.GoFunctionOrMethodDeclaration;
import com.selradex.psi.GoImportSpec;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoVisitor;
import com.selradex.quickfix.GoRenameQuickFix;
import com.intellij.codeInsight.daemon.impl.quickfix.RenameElementFix;
import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import java.util.Locale;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;

public final class GoSnakeCaseUsageInspection extends GoInspectionBase {
  @Override
  protected @NotNull PsiElementVisitor buildVisitor(@NotNull GoProblemsHolder holder, @NotNull LocalInspectionToolSession session) {
    return new GoVisitor() {
      @Override
      public void visitNamedElement(@NotNull GoNamedElement o) {
        super.visitNamedElement(o);
        // Protobuf-generated fields are skipped before any of the name checks run.
        if (GoFillFieldsIntentionBase.isProtobufGeneratedField(o)) return;
        PsiElement element = o.getNameIdentifier();
        String name = o.getName();
        if (element != null && name != null && !o.isBlank() && StringUtil.containsChar(name, '_') && 
            getSnakeParts(name).count() > 1 && !isTestOrBenchmarkOrExample(o)) {
          GoInspectionMessage message;
          String replacement;
          if (o instanceof GoImportSpec) {
            message = message("go.inspection.problem.eliminate.snake.case");
            // Import names get no capitals: "my_pkg" becomes "mypkg".
            replacement = joinSnakeParts(name);
          }
          else {
            message = message("go.inspection.problem.use.camelcase.instead.of.snake.case");
            // For example "my_var_name" becomes "myVarName" and "HTTP_SERVER" becomes
            // "HttpServer".
            replacement = convertToCamelCase(name);
          }
          holder.registerProblem(element, message, new GoRenameQuickFix(o), new RenameElementFix(o, replacement));
        }
      }
    };
  }

  private static boolean isTestOrBenchmarkOrExample(@NotNull GoNamedElement o) {
    // Only function or method declarations inside test files are exempt, and only when the test
    // finder classes them as test, example or benchmark functions.
    return o instanceof GoFunctionOrMethodDeclaration && GoTestFinder.isTestFile(o.getContainingFile()) && 
           (GoTestFinder.isTestOrExampleFunction((GoFunctionOrMethodDeclaration)o) || GoTestFinder.isBenchmarkFunction((GoFunctionOrMethodDeclaration)o)); 
  }

  private static @NotNull String joinSnakeParts(@NotNull String name) {
    return getSnakeParts(name).map(s -> s.toLowerCase(Locale.ROOT)).collect(Collectors.joining());
  }

  private static @NotNull String convertToCamelCase(@NotNull String name) {
    String camelCaseName = getSnakeParts(name).map(s -> StringUtil.capitalize(s.toLowerCase(Locale.ROOT))).collect(Collectors.joining());
    // Each part is lowercased then capitalized, so "MAX_len" gives "MaxLen"; the result is
    // decapitalized unless the original began with an uppercase letter, so "_a_b", which starts
    // with an underscore, gives "aB".
    return Character.isUpperCase(name.charAt(0)) ? camelCaseName : decapitalize(camelCaseName);
  }

  private static @NotNull Stream<String> getSnakeParts(@NotNull String name) {
    // Splits on "_" with the separators removed and empty strings dropped.
    return StringUtil.split(name, "_", true, true).stream();
  }

  private static @NotNull String decapitalize(@NotNull String s) {
    char[] chars = s.toCharArray();
    // Callers reach here only after at least two non-empty parts were found, so the array is never
    // empty.
    chars[0] = Character.toLowerCase(chars[0]);
    return new String(chars);
  }
}
