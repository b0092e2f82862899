/*
 * Quick fix on a call whose results are unused. invoke resolves the call to a function or method
 * declaration, finds the unused-call-result inspection in the project's current profile by its
 * short name, and asks it to exclude that declaration for this call. A callee resolving to
 * anything else, or a tool of another class, ends the quick fix with no effect.
 */
package com.selradex.quickfix;

import com.selradex.i18n.GoBundle;
import com.selradex.inspections.GoUnusedCallResultInspection;
import com.selradex.psi.GoCallExpr;
import com.selradex.psi.GoFunctionOrMethodDeclaration;
import com.selradex.psi.GoReferenceExpression;
import com.selradex.psi.impl.GoPsiUtil;
import com.intellij.codeInspection.LocalQuickFixOnPsiElement;
import com.intellij.openapi.project.Project;
import com.intellij.profile.codeInspection.InspectionProjectProfileManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;

/** Stops reporting the unused results of the called function or method: takes it off the inspection's list. */
public final class GoIgnoreUnusedCallResultQuickFix extends LocalQuickFixOnPsiElement {
  public GoIgnoreUnusedCallResultQuickFix(@NotNull GoCallExpr call) {
    super(call);
  }

  @Override
  public @NotNull String getText() {
    return getFamilyName();
  }

  @Override
  public @NotNull String getFamilyName() {
    return GoBundle.message("go.fix.ignore.unused.call.result");
  }

  @Override
  public boolean startInWriteAction() {
    // False, so the platform does not wrap invoke in a write action; invoke changes no PSI.
    return false;
  }

  @Override
  public void invoke(@NotNull Project project, @NotNull PsiFile file, @NotNull PsiElement startElement, @NotNull PsiElement endElement) {
    if (!(startElement instanceof GoCallExpr call)) return;
    GoReferenceExpression reference = GoPsiUtil.getCallReference(call);
    // Narrower than the unhandled-error exclusion: only a function or method declaration
    // qualifies, not any named signature owner.
    if (!((reference != null ? reference.resolve() : null) instanceof GoFunctionOrMethodDeclaration declaration)) return;
    // getUnwrappedTool returns the inspection object itself, which the instanceof check below
    // relies on.
    var tool = InspectionProjectProfileManager.getInstance(project).getCurrentProfile().getUnwrappedTool("GoUnusedCallResult", call);
    if (tool instanceof GoUnusedCallResultInspection inspection) inspection.exclude(call, declaration);
  }
}
