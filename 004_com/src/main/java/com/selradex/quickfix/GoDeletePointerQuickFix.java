package com.selradex.quickfix;

import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoPointerType;
import com.selradex.psi.GoType;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

/** Drops the '*' of a pointer type: "*T" becomes "T" (a type that is not written as a pointer stays). */
public final class GoDeletePointerQuickFix implements LocalQuickFix {
  @Override
  public @NotNull String getFamilyName() {
    return GoBundle.message("go.fix.delete.pointer");
  }

  @Override
  public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
    if (!(descriptor.getPsiElement() instanceof GoPointerType pointer)) return;
    GoType type = pointer.getType();
    if (type != null) pointer.replace(type);
  }
}
