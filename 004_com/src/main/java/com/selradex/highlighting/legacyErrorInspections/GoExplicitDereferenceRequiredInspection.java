/*
 * Flags field selectors and method calls whose qualifier has exactly two levels of pointer, which
 * Go's selector syntax does not dereference automatically. visitCallExpr handles `q.m()` and
 * reports on the whole call. visitReferenceExpression handles other qualified references and
 * reports on the reference itself. Both skip unresolved references and unqualified names, and both
 * share checkQualifierIsDoublePointer. The attached fix rewrites the qualifier as `(*q)`.
 */
package com.selradex.highlighting.legacyErrorInspections;

import com.selradex.i18n.GoBundle;
import com.selradex.inspections.core.GoInspectionMessage;
import com.selradex.inspections.core.GoInspectionProblemUtil;
import com.selradex.inspections.core.GoProblemsHolder;
import com.selradex.psi.GoCallExpr;
import com.selradex.psi.GoPointerType;
import com.selradex.psi.GoQualifier;
import com.selradex.psi.GoQualifierOwner;
import com.selradex.psi.GoReferenceExpression;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeOwner;
import com.selradex.psi.GoVisitor;
import com.selradex.psi.impl.GoPsiUtil;
import com.selradex.psi.impl.GoReferenceBase;
import com.selradex.quickfix.GoReplaceExpressionQuickFix;
import com.intellij.psi.PsiElement;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoExplicitDereferenceRequiredInspection extends GoVisitor {
  /**
   * Receives every problem this visitor reports.
   */
  private final @NotNull GoProblemsHolder myHolder;

  public GoExplicitDereferenceRequiredInspection(@NotNull GoProblemsHolder holder) {
    myHolder = holder;
  }

  @Override
  public void visitCallExpr(@NotNull GoCallExpr callExpr) {
    // The super call keeps the visitor's default handling before this check runs.
    super.visitCallExpr(callExpr);
    GoReferenceExpression ref = ObjectUtils.tryCast(callExpr.getExpression(), GoReferenceExpression.class);
    // Only calls through a resolved, qualified reference are examined.
    if (ref == null || ref.resolve() == null) return;
    GoQualifier qualifier = ref.getQualifier();
    if (qualifier == null) return;
    checkQualifierIsDoublePointer(callExpr, ref, qualifier, GoReferenceBase.getSubstitutionContextOrSelf(qualifier));
  }

  @Override
  public void visitReferenceExpression(@NotNull GoReferenceExpression ref) {
    super.visitReferenceExpression(ref);
    // References that are called are left to visitCallExpr, which reports against the whole call;
    // checking them here too would report them twice.
    if (ref.getParent() instanceof GoCallExpr || ref.resolve() == null) return;

    GoQualifier qualifier = ref.getQualifier();
    // Method expression qualifiers are excluded from the check.
    if (qualifier == null || GoPsiUtil.isMethodExpressionQualifier(qualifier)) return;
    checkQualifierIsDoublePointer(ref, ref, qualifier, GoReferenceBase.getSubstitutionContextOrSelf(qualifier));
  }

  private void checkQualifierIsDoublePointer(@NotNull PsiElement reportElement,
                                             @NotNull GoReferenceExpression ref,
                                             @NotNull GoQualifier qualifier,
                                             @Nullable PsiElement context) {
    // Qualifiers that carry no type give null, and a null type is never reported.
    GoType type = qualifier instanceof GoTypeOwner ? ((GoTypeOwner)qualifier).getGoType(null) : null;
    // Two unwraps peel `**S` down to S, using underlying types so named pointer types also count.
    // For `**S`, the result is S and the check below passes, so the message shows `**S`. For
    // `***S`, the result is `*S`, which unwraps again, so nothing is reported.
    GoType unwrapped = unwrapPointer(unwrapPointer(type, context), context);
    if (unwrapped != null && unwrapPointer(unwrapped, context) == null) {
      // The message wording depends on whether the reported element is a call or a field access.
      GoInspectionMessage message = reportElement instanceof GoCallExpr ? GoInspectionProblemUtil.message(
          "go.inspection.explicit.dereference.calling.method.with.receiver.message",
          GoInspectionProblemUtil.code(ref.getIdentifier()), GoInspectionProblemUtil.code(qualifier),
          GoInspectionProblemUtil.code("**" + unwrapped.getText())
      ) : GoInspectionProblemUtil.message(
          "go.inspection.explicit.dereference.accessing.field.message",
          GoInspectionProblemUtil.code(ref.getIdentifier()), GoInspectionProblemUtil.code(qualifier),
          GoInspectionProblemUtil.code("**" + unwrapped.getText())
      );

      myHolder.registerProblem(reportElement, message, new GoDereferenceQualifierQuickFix(qualifier));
    }
  }

  /**
   * Returns the pointee of the type's underlying pointer type, or null when the type is null or
   * its underlying type is not a pointer.
   */
  private static @Nullable GoType unwrapPointer(@Nullable GoType type, @Nullable PsiElement context) {
    GoType underlyingType = type == null ? null : type.getUnderlyingType(context);
    return underlyingType instanceof GoPointerType ? ((GoPointerType)underlyingType).getType() : null;
  }

  public static class GoDereferenceQualifierQuickFix extends GoReplaceExpressionQuickFix {
    public GoDereferenceQualifierQuickFix(@NotNull GoQualifier qualifier) {
      // The replacement text is fixed at construction from the qualifier's current text; for
      // example, qualifier `pp` becomes `(*pp)`, so `pp.f` is rewritten as `(*pp).f`.
      super("(*" + qualifier.getText() + ")");
    }

    @Override
    public @Nls(capitalization = Nls.Capitalization.Sentence) @NotNull String getFamilyName() {
      return GoBundle.message("go.fix.add.explicit.dereference.name");
    }

    @Override
    protected @Nullable PsiElement getElementToReplace(@Nullable PsiElement sourceElement) {
      if (sourceElement instanceof GoReferenceExpression ref) {
        return ref.getQualifier();
      }
      if (sourceElement instanceof GoCallExpr callExpr &&
          callExpr.getExpression() instanceof GoQualifierOwner owner) {
        return owner.getQualifier();
      }
      return null;
    }
  }
}
