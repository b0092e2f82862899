/*
 * Replaces a call expression with one of its arguments: the selected argument is extracted in
 * place of the call and the call is deleted. The description shown for the action uses a shortened
 * copy of the argument text.
 */
package com.selradex.codeInsight.unwrap;

import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoArgumentList;
import com.selradex.psi.GoCallExpr;
import com.selradex.psi.GoExpression;
import com.intellij.psi.PsiElement;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.ObjectUtils;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class GoFunctionArgumentUnwrapper extends GoUnwrapper {
  public GoFunctionArgumentUnwrapper() {
    super(GoBundle.message("go.unwrap.argument"));
  }

  @Override
  public boolean isApplicableTo(@NotNull PsiElement e) {
    // Only an expression whose parent is an argument list, and whose grandparent is a call,
    // qualifies.
    return e instanceof GoExpression && e.getParent() instanceof GoArgumentList && e.getParent().getParent() instanceof GoCallExpr;
  }

  @Override
  protected void doUnwrap(PsiElement element, Context context) throws IncorrectOperationException {
    PsiElement parent = element.getParent();
    // The parent chain is checked again here; if the grandparent is not a call, nothing is
    // changed.
    GoCallExpr call = parent != null ? ObjectUtils.tryCast(parent.getParent(), GoCallExpr.class) : null;
    if (call != null) {
      context.extractElement(element, call);
      context.delete(call);
    }
  }

  @NotNull
  @Override
  public String getDescription(@NotNull PsiElement element) {
    String text = element.getText();
    // Texts longer than 20 characters are cut to 17 characters plus "...", so a 25-character
    // argument is shown as 20 characters.
    if (text.length() > 20) text = text.substring(0, 17) + "...";
    return GoBundle.message("go.unwrap.argument.description", text);
  }

  @Override
  public PsiElement collectAffectedElements(@NotNull PsiElement e, @NotNull List<? super PsiElement> toExtract) {
    super.collectAffectedElements(e, toExtract);
    // Returns the enclosing call as the affected element. The parents are not null-checked here,
    // so this relies on isApplicableTo having held.
    return e.getParent().getParent();
  }
}
