/*
 * Removes a set of unused parameters through one change-signature run. Pointers to the parameters
 * are taken at construction; applyFix resolves the ones still valid, collects their indexes and
 * the function they belong to via GoDeleteUnusedParameterQuickFix.addIndices, then hands the whole
 * index set to its refactor method once.
 */
package com.selradex.quickfix;

import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoNamedSignatureOwner;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.SmartPointerManager;
import com.intellij.psi.SmartPsiElementPointer;

import it.unimi.dsi.fastutil.ints.IntOpenHashSet;
import it.unimi.dsi.fastutil.ints.IntSet;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

/**
 * Removes every unused parameter of a function in one change-signature refactoring, so call sites lose the matching
 * arguments too.
 */
public final class GoDeleteAllUnusedParametersQuickFix implements LocalQuickFix {
  /**
   * Smart pointers follow the parameters through edits made between the report and the fix; a
   * pointer whose element is gone resolves to null.
   */
  private final List<SmartPsiElementPointer<PsiElement>> myParameters = new ArrayList<>();

  public GoDeleteAllUnusedParametersQuickFix(@NotNull Project project, @NotNull List<? extends PsiElement> unusedParameters) {
    SmartPointerManager manager = SmartPointerManager.getInstance(project);
    for (PsiElement parameter : unusedParameters) {
      myParameters.add(manager.createSmartPsiElementPointer(parameter));
    }
  }

  @Nls(capitalization = Nls.Capitalization.Sentence)
  @Override
  public @NotNull String getFamilyName() {
    return GoBundle.message("go.fix.delete.all.unused.parameters.name");
  }

  /** The refactoring manages its own write actions. */
  @Override
  public boolean startInWriteAction() {
    return false;
  }

  @Override
  public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
    IntSet toDelete = new IntOpenHashSet();
    GoNamedSignatureOwner owner = null;
    for (SmartPsiElementPointer<PsiElement> pointer : myParameters) {
      PsiElement parameter = pointer.getElement();
      // A parameter removed meanwhile is skipped and its index is not collected.
      if (parameter == null) continue;
      GoNamedSignatureOwner parameterOwner = GoDeleteUnusedParameterQuickFix.addIndices(toDelete, parameter);
      // The owner kept is the last non-null one found, so all parameters are taken to belong to
      // the same function.
      if (parameterOwner != null) owner = parameterOwner;
    }
    // A single refactoring with every index, so each call site loses all matching arguments in one
    // change.
    GoDeleteUnusedParameterQuickFix.refactor(toDelete, owner);
  }
}
