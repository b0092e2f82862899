/*
 * Reports an error when a method with a pointer receiver is called on a value that cannot have its
 * address taken, and offers a quick fix that introduces a local variable for that value.
 * visitCallExpr passes the call and its substitution context to a single check. That check returns
 * silently as soon as any condition shows the call is legal. The same context is used for alias
 * unwrapping, method-set lookup and the addressability test.
 */
package com.selradex.highlighting.errors;

import com.selradex.highlighting.GoAnnotationHolder;
import com.selradex.i18n.GoBundle;
import com.selradex.inspections.core.GoInspectionMessageWithI18n;
import com.selradex.psi.GoCallExpr;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoMethodDeclaration;
import com.selradex.psi.GoNamedSignatureOwner;
import com.selradex.psi.GoPointerType;
import com.selradex.psi.GoReferenceExpression;
import com.selradex.psi.GoType;
import com.selradex.psi.impl.GoExpressionUtil;
import com.selradex.psi.impl.GoPsiUtil;
import com.selradex.psi.impl.GoReferenceBase;
import com.selradex.psi.impl.GoTypeUtil;
import com.selradex.quickfix.GoAddLocalVarForExpressionQuickFix;
import com.intellij.psi.PsiElement;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;
import java.util.Optional;

import org.jetbrains.annotations.NotNull;

public class GoCallExpressionSpecChecker extends GoSpecCheckerBase {
  public GoCallExpressionSpecChecker(@NotNull GoAnnotationHolder holder) {
    super(holder);
  }

  @Override
  public void visitCallExpr(@NotNull GoCallExpr call) {
    checkCanCallPointerMethodOnNonPointer(call, GoReferenceBase.getSubstitutionContextOrSelf(call));
  }

  private void checkCanCallPointerMethodOnNonPointer(@NotNull GoCallExpr call, @NotNull PsiElement context) {
    GoReferenceExpression calledReference = GoPsiUtil.getCallReference(call);
    GoExpression qualifier = calledReference != null ? calledReference.getExpressionQualifier() : null;
    // Only qualified calls such as x.M() can hit this error; a bare call has no receiver
    // expression to check.
    if (qualifier == null) return;
    GoMethodDeclaration calledMethod = ObjectUtils.tryCast(calledReference.resolve(), GoMethodDeclaration.class);
    // Calls that resolve to plain functions, or to methods with a value receiver, never need the
    // receiver's address.
    if (calledMethod == null || !(calledMethod.getReceiverType() instanceof GoPointerType)) return;
    if (GoPsiUtil.isMethodExpressionQualifier(qualifier)) return;
    // The type is computed without a resolve state and named aliases are unwrapped in context; if
    // it cannot be determined, no error is reported.
    GoType qualifierType = Optional.of(qualifier)
      .map(q -> q.getGoType(null))
      .map(t -> GoTypeUtil.unwrapAliasIfNamed(t, context))
      .orElse(null);
    if (qualifierType == null) return;
    if (qualifierType instanceof GoPointerType) return;
    // If the qualifier's own method set already holds a method matching by name, the call is legal
    // without taking an address.
    if (contains(GoTypeUtil.getMethodSet(qualifierType, context), calledMethod)) return;
    // Go takes the address of addressable operands such as variables implicitly, so only values
    // like call results reach the error below.
    if (GoExpressionUtil.isAddressable(qualifier, context)) return;
    // The text is read once and shared by the error message and the quick-fix label.
    String qualifierText = qualifier.getText();
    myHolder.newErrorAnnotation(call, GoInspectionMessageWithI18n.message("go.error.annotator.cannot.call.pointer.method", qualifierText))
      .withFix(new AddLocalVarForQualifierQuickFix(qualifier, qualifierText))
      .create();
  }

  private static boolean contains(@NotNull List<? extends GoNamedSignatureOwner> methods, @NotNull GoMethodDeclaration method) {
    return ContainerUtil.exists(methods, m -> GoPsiUtil.isSameNamedMethod(m, method, false));
  }

  /**
   * Reuses the inherited local-variable fix and only replaces its label so that it names the
   * qualifier's text.
   */
  private static class AddLocalVarForQualifierQuickFix extends GoAddLocalVarForExpressionQuickFix {
    private final String myQualifierText;

    public AddLocalVarForQualifierQuickFix(GoExpression qualifier, String qualifierText) {
      super(qualifier);
      myQualifierText = qualifierText;
    }

    @Override
    public @NotNull String getText() {
      return GoBundle.message("go.fix.introduce.local.variable.for.expression", myQualifierText);
    }
  }
}
