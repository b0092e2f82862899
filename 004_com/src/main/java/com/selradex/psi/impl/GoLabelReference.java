package com.selradex.psi.impl;

import com.selradex.completion.GoCompletionUtil;
import com.selradex.psi.GoFunctionLit;
import com.selradex.psi.GoFunctionOrMethodDeclaration;
import com.selradex.psi.GoLabelDefinition;
import com.selradex.psi.GoLabelRef;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The label of a break, continue or goto: the label of that name declared in the same function body, a function
 * literal's body being a function of its own (Go spec, "Label scopes").
 */
public final class GoLabelReference extends PsiReferenceBase<GoLabelRef> {
  public GoLabelReference(@NotNull GoLabelRef element) {
    super(element, TextRange.from(element.getIdentifier().getStartOffsetInParent(), element.getIdentifier().getTextLength()));
  }

  @Override
  public @Nullable PsiElement resolve() {
    PsiElement function = functionOf(myElement);
    if (function == null) return null;
    String name = myElement.getIdentifier().getText();
    for (GoLabelDefinition label : PsiTreeUtil.findChildrenOfType(function, GoLabelDefinition.class)) {
      if (name.equals(label.getName()) && functionOf(label) == function) return label;
    }
    return null;
  }

  /** The labels declared in the same function body, as completion offers them. */
  @Override
  public Object @NotNull [] getVariants() {
    PsiElement function = functionOf(myElement);
    if (function == null) return ArrayUtil.EMPTY_OBJECT_ARRAY;
    return PsiTreeUtil.findChildrenOfType(function, GoLabelDefinition.class).stream()
      .filter(label -> label.getName() != null && functionOf(label) == function)
      .map(label -> GoCompletionUtil.createLabelLookupElement(label, label.getName(), 0)).toArray();
  }

  @Override
  public PsiElement handleElementRename(@NotNull String newElementName) throws IncorrectOperationException {
    myElement.getIdentifier().replace(GoElementFactory.createIdentifierFromText(myElement.getProject(), newElementName));
    return myElement;
  }

  private static @Nullable PsiElement functionOf(@NotNull PsiElement element) {
    return PsiTreeUtil.getParentOfType(element, GoFunctionLit.class, GoFunctionOrMethodDeclaration.class);
  }
}
