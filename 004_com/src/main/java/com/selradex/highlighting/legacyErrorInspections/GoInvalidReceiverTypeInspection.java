/*
 * Checks each method receiver's base type and reports a problem on that type when
 * GoTypeUtil.checkBaseReceiverType returns an error, with types resolved in the receiver's
 * substitution context. The message names the flattened receiver type, the offending type and a
 * category text, all built by GoReceiverUtil from the returned error.
 */
package com.selradex.highlighting.legacyErrorInspections;

import com.selradex.inspections.core.GoInspectionProblemUtil;
import com.selradex.inspections.core.GoProblemsHolder;
import com.selradex.psi.GoReceiver;
import com.selradex.psi.GoType;
import com.selradex.psi.GoVisitor;
import com.selradex.psi.impl.GoReceiverUtil;
import com.selradex.psi.impl.GoReferenceBase;
import com.selradex.psi.impl.GoTypeUtil;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public class GoInvalidReceiverTypeInspection extends GoVisitor {
  @NotNull private final GoProblemsHolder myHolder;

  public GoInvalidReceiverTypeInspection(@NotNull GoProblemsHolder holder) {
    myHolder = holder;
  }

  @Override
  public void visitReceiver(@NotNull GoReceiver o) {
    GoType type = o.getType();
    // Receivers without a type have nothing to check.
    if (type == null) return;
    PsiElement context = GoReferenceBase.getSubstitutionContextOrSelf(o);
    GoReceiverUtil.ReceiverTypeCheckError result = GoTypeUtil.checkBaseReceiverType(type, context);
    // A null result means the base receiver type passed the check.
    if (result != null) {
      String errorTypeCategory = GoReceiverUtil.getErrorTypeCategoryText(result.errorCategory());
      String flattenedReceiverType = GoReceiverUtil.getReceiverTypeText(result.flattenedReceiverType(), context);
      String errorType = GoReceiverUtil.getReceiverTypeText(result.errorType(), context);
      myHolder.registerProblem(type, GoInspectionProblemUtil.message("go.inspection.problem.invalid.receiver.type", GoInspectionProblemUtil.code(flattenedReceiverType), 
                                                                GoInspectionProblemUtil.code(errorType), errorTypeCategory));
    }
  }
}
