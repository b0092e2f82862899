package com.selradex.inspections;

import com.selradex.inspections.core.GoInspectionBase;
import com.selradex.inspections.core.GoProblemsHolder;
import com.selradex.psi.GoReceiver;
import com.selradex.psi.GoVisitor;
import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.psi.PsiElementVisitor;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Reports a method receiver named generically ("this", "self", "me"): Go style names the receiver after its type,
 * usually with one or two letters, the same in every method of the type.
 */
public final class GoReceiverNamesInspection extends GoInspectionBase {
  /** The generic names a receiver should not have; the name suggestions leave them out too. */
  public static final Set<String> GENERIC_NAMES_SET = Set.of("this", "self", "me");

  @NotNull
  @Override
  protected PsiElementVisitor buildVisitor(@NotNull GoProblemsHolder holder, @NotNull LocalInspectionToolSession session) {
    return new GoVisitor() {
      @Override
      public void visitReceiver(@NotNull GoReceiver o) {
        super.visitReceiver(o);
        String name = o.getName();
        if (name != null && GENERIC_NAMES_SET.contains(name)) {
          holder.registerProblem(o, message("go.inspection.receiver.names.message", name));
        }
      }
    };
  }
}
