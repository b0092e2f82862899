/*
 * Reports function and method parameters that have no references, and chooses quick fixes by
 * whether the signature may change. For each declaration, findPotentiallyUnusedParameters collects
 * unreferenced named parameters plus any declarations that have a type but no names. Next, analyze
 * checks whether the function is referenced in its own file other than by a call or, for methods,
 * takes part in inheritance. If either holds, the signature is kept and only rename-to-blank or
 * drop-all-names fixes are offered. Otherwise delete fixes are offered.
 */
package com.selradex.inspections.unresolved;

import com.selradex.execution.testing.GoTestFinder;
import com.selradex.go.GoGotoSuperHandler;
import com.selradex.inspections.core.GoInspectionBase;
import com.selradex.inspections.core.GoProblemsHolder;
import com.selradex.psi.GoFunctionDeclaration;
import com.selradex.psi.GoFunctionOrMethodDeclaration;
import com.selradex.psi.GoMethodDeclaration;
import com.selradex.psi.GoParamDefinition;
import com.selradex.psi.GoParameterDeclaration;
import com.selradex.psi.GoParameters;
import com.selradex.psi.GoReferencesSearch;
import com.selradex.psi.GoSignature;
import com.selradex.psi.GoTypeSpec;
import com.selradex.psi.GoVisitor;
import com.selradex.quickfix.GoDeleteAllUnusedParametersQuickFix;
import com.selradex.quickfix.GoDeleteParameterNamesQuickFix;
import com.selradex.quickfix.GoDeleteUnusedParameterQuickFix;
import com.selradex.quickfix.GoRenameToBlankQuickFix;
import com.selradex.refactor.util.GoRefactoringUtil;
import com.selradex.stubs.index.GoTypeSpecInheritanceIndex;
import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.LocalSearchScope;
import com.intellij.util.ObjectUtils;
import com.intellij.util.Query;
import com.intellij.util.SmartList;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.jetbrains.annotations.NotNull;

public final class GoUnusedParameterInspection extends GoInspectionBase {
  @Override
  @NotNull
  protected PsiElementVisitor buildVisitor(@NotNull GoProblemsHolder holder, @NotNull LocalInspectionToolSession session) {
    return new GoVisitor() {
      @Override
      public void visitFunctionDeclaration(@NotNull GoFunctionDeclaration function) {
        // Test functions in test files are skipped entirely. Plain functions never count as
        // inheriting, so their supplier is constant false.
        if (GoTestFinder.isTestFile(function.getContainingFile()) && GoTestFinder.isTestFunction(function)) return;
        analyze(function, () -> false);
      }

      @Override
      public void visitMethodDeclaration(@NotNull GoMethodDeclaration method) {
        // The inheritance check is wrapped in a supplier, so its index lookup only runs when some
        // parameter is unused and the same-file check has failed.
        analyze(method, () -> participatesInInheritance(method));
      }

      // True when the receiver type resolves and either the inheritance index has an entry for
      // this method in its resolve scope or a super method exists. An unresolved receiver gives
      // false.
      private static boolean participatesInInheritance(@NotNull GoMethodDeclaration method) {
        GoTypeSpec spec = method.resolveTypeSpec();
        return spec != null &&
               (GoTypeSpecInheritanceIndex.has(spec, method.getResolveScope(), method)
                || GoGotoSuperHandler.GoSuperMarkerProvider.hasSuperMethod(method));
      }

      private void analyze(@NotNull GoFunctionOrMethodDeclaration function, @NotNull BooleanSupplier participatesInInheritance) {
        GoSignature signature = function.getSignature();
        if (signature == null) return;
        List<PsiElement> potentiallyUnusedParameters = findPotentiallyUnusedParameters(signature.getParameters());
        if (potentiallyUnusedParameters.isEmpty()) return;
        // A non-call reference, such as passing the function as a value, or an inheritance link
        // means the signature is kept, so parameters are only renamed rather than removed.
        if (isUsedInSameFileFunctionType(function) || participatesInInheritance.getAsBoolean()) {
          List<GoParamDefinition> definitions = signature.getParameters().getDefinitionList();
          // With no named definitions, every candidate is a declaration without names, and nothing
          // is reported in this branch.
          if (definitions.isEmpty()) return;
          // Example: for func(a, b int) with both unused there are 2 definitions and 2 candidates,
          // so the drop-all-names fix is offered too. If only a is unused, 2 != 1 and it is not.
          boolean canDeleteAllNames = definitions.size() == potentiallyUnusedParameters.size();
          potentiallyUnusedParameters.forEach(parameter -> registerProblemWithRename(parameter, function, canDeleteAllNames));
        }
        else {
          potentiallyUnusedParameters.forEach(parameter -> registerProblemWithDelete(parameter, potentiallyUnusedParameters));
        }
      }

      @NotNull
      private static List<PsiElement> findPotentiallyUnusedParameters(@NotNull GoParameters parameters) {
        List<PsiElement> potentiallyUnusedParameters = new SmartList<>();
        for (GoParameterDeclaration parameterDeclaration : parameters.getParameterDeclarationList()) {
          List<GoParamDefinition> list = parameterDeclaration.getParamDefinitionList();
          // A declaration with only a type, e.g. func(int), is always collected because it has no
          // name to be referenced.
          if (list.isEmpty()) {
            potentiallyUnusedParameters.add(parameterDeclaration);
          }
          for (GoParamDefinition parameter : list) {
            // Each parameter triggers a reference search, so cancellation is checked per parameter
            // to keep long runs interruptible.
            ProgressManager.checkCanceled();
            if (parameter.isBlank()) continue;
            Query<PsiReference> search = GoReferencesSearch.search(parameter, parameter.getUseScope(), true);
            // findFirst stops at the first reference, so a parameter is collected only when no
            // reference exists in its use scope.
            if (search.findFirst() == null) {
              potentiallyUnusedParameters.add(parameter);
            }
          }
        }
        return potentiallyUnusedParameters;
      }

      private void registerProblemWithRename(@NotNull PsiElement parameter,
                                             @NotNull GoFunctionOrMethodDeclaration function,
                                             boolean canDeleteAllNames) {
        List<LocalQuickFix> fixes = new ArrayList<>();
        // Declarations without names get no fixes here, since there is no name to blank, but they
        // are still reported.
        GoParamDefinition definition = ObjectUtils.tryCast(parameter, GoParamDefinition.class);
        if (definition != null) {
          fixes.add(new GoRenameToBlankQuickFix(definition));
          if (canDeleteAllNames) {
            fixes.add(new GoDeleteParameterNamesQuickFix(function));
          }
        }

        registerProblem(parameter, fixes.toArray(LocalQuickFix.EMPTY_ARRAY));
      }

      private void registerProblemWithDelete(@NotNull PsiElement parameter, @NotNull List<PsiElement> potentiallyUnusedParameters) {
        PsiElement element = parameter;
        // When the parameter is the only name in its declaration, e.g. a in (a int, b string), the
        // whole declaration is targeted so its type is removed too. For (a, b int) only the name
        // is.
        GoParameterDeclaration declaration = ObjectUtils.tryCast(parameter.getParent(), GoParameterDeclaration.class);
        if (declaration != null && declaration.getParamDefinitionList().size() == 1) {
          element = declaration;
        }

        List<LocalQuickFix> fixes = new SmartList<>();
        fixes.add(new GoDeleteUnusedParameterQuickFix(element));
        // The delete-all fix appears only with more than one candidate, and it receives the
        // original candidate list rather than the widened element.
        if (potentiallyUnusedParameters.size() > 1) {
          fixes.add(new GoDeleteAllUnusedParametersQuickFix(element.getProject(), potentiallyUnusedParameters));
        }

        registerProblem(element, fixes.toArray(LocalQuickFix.EMPTY_ARRAY));
      }

      private void registerProblem(@NotNull PsiElement element, LocalQuickFix @NotNull ... fixes) {
        holder.registerProblem(element, message("go.inspection.unused.parameter.message", REF), fixes);
      }
    };
  }

  /**
   * Counts any reference in the function's own file that is not a call. Calls, and references in
   * other files, are ignored.
   */
  private static boolean isUsedInSameFileFunctionType(@NotNull GoFunctionOrMethodDeclaration function) {
    return GoReferencesSearch.search(function, new LocalSearchScope(function.getContainingFile()))
      .anyMatch(psiReference -> !GoRefactoringUtil.isCall(psiReference.getElement()));
  }
}
