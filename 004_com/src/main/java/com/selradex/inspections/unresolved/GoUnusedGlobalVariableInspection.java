/*
 * Reports variable definitions that GoUnusedVariableInspection.shouldCheck accepts with its flag
 * set to true and that its isUnused finds unreferenced, reusing that class's quick fixes.
 */
package com.selradex.inspections.unresolved;

import com.selradex.highlighting.legacyErrorInspections.GoUnusedVariableInspection;
import com.selradex.inspections.core.GoInspectionBase;
import com.selradex.inspections.core.GoProblemsHolder;
import com.selradex.psi.GoVarDefinition;
import com.selradex.psi.GoVisitor;
import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public final class GoUnusedGlobalVariableInspection extends GoInspectionBase {
  @Override
  @NotNull
  protected PsiElementVisitor buildVisitor(@NotNull GoProblemsHolder holder, @NotNull LocalInspectionToolSession session) {
    return new GoVisitor() {
      @Override
      public void visitVarDefinition(@NotNull GoVarDefinition o) {
        // shouldCheck runs first, so the possibly costly isUnused search is skipped for
        // definitions it rejects. The holder's on-the-fly flag is passed through unchanged.
        if (GoUnusedVariableInspection.shouldCheck(o, true) && GoUnusedVariableInspection.isUnused(o, holder.isOnTheFly())) {
          holder.registerProblem(o, message("go.inspection.unused.variable.message", REF),
                                 GoUnusedVariableInspection.getUnusedVariableFixes(o));
        }
      }
    };
  }
}
