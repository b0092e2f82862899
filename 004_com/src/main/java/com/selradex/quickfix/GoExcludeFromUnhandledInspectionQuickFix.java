/*
 * Quick fix on a call whose error result goes unhandled. invoke resolves the call's reference to a
 * named signature owner, fetches the unhandled-error inspection from the project's current
 * profile, and lets that inspection exclude the callee. Each failing step (no reference, a target
 * without a signature, a tool of another class) ends the quick fix without changes.
 */
package com.selradex.quickfix;

import com.selradex.i18n.GoBundle;
import com.selradex.inspections.GoUnhandledErrorResultInspection;
import com.selradex.psi.GoCallExpr;
import com.selradex.psi.GoNamedSignatureOwner;
import com.selradex.psi.GoReferenceExpression;
import com.selradex.psi.impl.GoPsiUtil;
import com.intellij.codeInspection.LocalQuickFixOnPsiElement;
import com.intellij.openapi.project.Project;
import com.intellij.profile.codeInspection.InspectionProjectProfileManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;

/** Stops reporting unhandled errors of the called function or method: puts it on the inspection's exclusion list. */
public final class GoExcludeFromUnhandledInspectionQuickFix extends LocalQuickFixOnPsiElement {
  public GoExcludeFromUnhandledInspectionQuickFix(@NotNull GoCallExpr call) {
    super(call);
  }

  @Override
  public @NotNull String getText() {
    return getFamilyName();
  }

  @Override
  public @NotNull String getFamilyName() {
    return GoBundle.message("go.fix.exclude.from.unhandled.error.inspection");
  }

  @Override
  public boolean startInWriteAction() {
    // False, so the platform does not run invoke inside a write action; invoke itself edits no
    // PSI.
    return false;
  }

  @Override
  public void invoke(@NotNull Project project, @NotNull PsiFile file, @NotNull PsiElement startElement, @NotNull PsiElement endElement) {
    if (!(startElement instanceof GoCallExpr call)) return;
    GoReferenceExpression reference = GoPsiUtil.getCallReference(call);
    if (!((reference != null ? reference.resolve() : null) instanceof GoNamedSignatureOwner owner)) return;
    // The inspection is looked up by its short name; getUnwrappedTool yields the inspection object
    // rather than its wrapper, which the instanceof check below needs.
    var tool = InspectionProjectProfileManager.getInstance(project).getCurrentProfile().getUnwrappedTool("GoUnhandledErrorResult", call);
    if (tool instanceof GoUnhandledErrorResultInspection inspection) inspection.exclude(call, owner);
  }
}
