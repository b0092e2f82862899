/*
 * Flags method declarations of a type whose methods mix pointer receivers and value receivers. For
 * each visited method, the receiver's type spec is resolved and all of its methods are scanned.
 * Methods on which this inspection is suppressed are ignored in both scans.
 */
package com.selradex.inspections;

import com.selradex.inspections.core.GoInspectionBase;
import com.selradex.inspections.core.GoProblemsHolder;
import com.selradex.inspections.suppression.GoInspectionSuppressor;
import com.selradex.psi.GoMethodDeclaration;
import com.selradex.psi.GoPointerType;
import com.selradex.psi.GoTypeSpec;
import com.selradex.psi.GoVisitor;
import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class GoMixedReceiverTypesInspection extends GoInspectionBase {
  @NotNull
  @Override
  protected PsiElementVisitor buildVisitor(@NotNull final GoProblemsHolder holder, @NotNull LocalInspectionToolSession session) {
    return new GoVisitor() {
      @Override
      public void visitMethodDeclaration(@NotNull GoMethodDeclaration o) {
        super.visitMethodDeclaration(o);

        GoTypeSpec methodTypeSpec = o.resolveTypeSpec();
        // An unresolved receiver type gives no method list to compare.
        if (methodTypeSpec == null) return;
        final var supr = new GoInspectionSuppressor();
        List<GoMethodDeclaration> methodList = methodTypeSpec.getMethods();
        // Both kinds of receiver must be present. The problem is then reported on every visited
        // method of the type, whatever its own receiver kind.
        if (ContainerUtil.exists(methodList, m -> m.getReceiverType() instanceof GoPointerType && !supr.isSuppressedFor(m, getShortName())) &&
            ContainerUtil.exists(methodList, m -> !(m.getReceiverType() instanceof GoPointerType) && !supr.isSuppressedFor(m, getShortName()))) {
          holder.registerProblem(o, message("go.inspection.mixed.receiver.types", methodTypeSpec.getName()));
        }
      }
    };
  }
}
