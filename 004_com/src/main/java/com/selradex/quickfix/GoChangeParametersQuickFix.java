/*
 * Quick fix that rewrites a called function's parameter list to fit the arguments at one call
 * site. It fills the call-specific hooks of the shared change-signature-from-usage base. It
 * locates the call expression and resolves its target function, and it reads parameter infos from
 * the signature. Each argument becomes a typed holder, and the computed list goes back into the
 * builder as the new ordinary parameters.
 */
package com.selradex.quickfix;

import com.selradex.GoTypes;
import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoArrayOrSliceType;
import com.selradex.psi.GoCallExpr;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoNamedSignatureOwner;
import com.selradex.psi.GoParameters;
import com.selradex.psi.GoSignature;
import com.selradex.psi.GoSignatureOwner;
import com.selradex.psi.GoType;
import com.selradex.psi.impl.fake.GoFakeTypeOwner;
import com.selradex.refactor.changeSignature.GoChangeSignatureBuilder;
import com.selradex.refactor.changeSignature.GoChangeSignatureUtil;
import com.selradex.refactor.changeSignature.GoParameterInfo;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.Unmodifiable;

public class GoChangeParametersQuickFix extends GoChangeSignatureFromUsageQuickFix<GoCallExpr> {
  public GoChangeParametersQuickFix(@NotNull GoCallExpr element) {
    super(element);
  }

  @Override
  protected @Nullable GoCallExpr getLocation(@NotNull PsiElement element) {
    return ObjectUtils.tryCast(element, GoCallExpr.class);
  }

  @Override
  protected @Nullable GoNamedSignatureOwner getMethod(@NotNull GoCallExpr location) {
    GoNamedSignatureOwner method = GoChangeSignatureUtil.resolveMethodFromCall(location);
    // The cast assumes every resolved owner is a GoSignatureOwner; a null method gives a null
    // signature.
    GoSignature signature = ObjectUtils.doIfNotNull(method, owner -> ((GoSignatureOwner)owner).getSignature());
    // Returns null exactly when a signature exists and the call's method expression has a type;
    // otherwise it returns the resolved method, which may itself be null.
    return signature != null && GoChangeSignatureUtil.getMethodExpressionType(location) != null ? null : method;
  }

  @Override
  protected @NotNull List<GoParameterInfo> getParameters(@NotNull GoSignature signature) {
    return GoChangeSignatureBuilder.getParameters(signature);
  }

  @Override
  protected @NotNull @Unmodifiable List<TypeOwnerHolder> getExpressions(@NotNull GoCallExpr location) {
    List<GoExpression> expressions = location.getArgumentList().getExpressionList();
    // When the helper finds result parameters for the argument list, as for f(g()) where g returns
    // several values, the holders come from those results instead of the argument list.
    GoParameters resultParameters = GoChangeSignatureUtil.getResultParametersFromSingleCall(expressions);
    if (resultParameters != null) {
      List<TypeOwnerHolder> holders = getExpressionsFromParameters(resultParameters);
      // A single result gives no more than the one argument already does, so only two or more
      // holders take the place of the per-argument mapping; for example, g returning (int, string)
      // gives two holders.
      if (holders.size() > 1) return holders;
    }
    return ContainerUtil.map(expressions, expression -> {
      // An argument followed by '...' is spread over a variadic parameter. For an array or slice
      // argument, the holder therefore takes the element type, flagged true, and not the slice
      // type; for example, xs... with xs of type []int gives a holder typed int.
      PsiElement next = PsiTreeUtil.skipWhitespacesAndCommentsForward(expression);
      if (next != null && next.getNode().getElementType() == GoTypes.TRIPLE_DOT) {
        GoType expressionType = expression.getGoType(null);
        if (expressionType instanceof GoArrayOrSliceType arrayOrSliceType) {
          GoType type = arrayOrSliceType.getType();
          // A synthetic type owner carries the element type, because no expression in the file has
          // that type.
          GoFakeTypeOwner typeOwner = new GoFakeTypeOwner(expression.getManager(), type, expression.getContainingFile());
          return new TypeOwnerHolder(typeOwner, true);
        }
      }
      // Any other argument is its own holder, including a '...' argument whose type is not an
      // array or slice.
      return new TypeOwnerHolder(expression);
    });
  }
  
  @Override
  protected @NotNull String getParameterKind(int count) {
    // The count goes into the message so the wording can agree in number.
    return GoBundle.message("go.fix.change.parameters.parameter", count);
  }

  @Override
  protected void updateRefactoring(@NotNull GoChangeSignatureBuilder refactoring, @NotNull List<GoParameterInfo> result) {
    // The computed list replaces the function's ordinary parameters in the builder.
    refactoring.withParameters(result);
  }

  public @Nls(capitalization = Nls.Capitalization.Sentence) @NotNull String getFamilyName() {
    return GoBundle.message("go.fix.change.parameters.name");
  }
}
