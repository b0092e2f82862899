package com.selradex.psi.impl;

import com.selradex.psi.GoBlock;
import com.selradex.psi.GoVarDefinition;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The reference of a variable's name where it is defined. A name of a short variable declaration that an earlier
 * definition of the same block already declared ("a, err := f()" after "err := g()") redeclares that variable and
 * resolves to the earlier definition; any other definition resolves to itself.
 */
public class GoVarReference extends PsiReferenceBase<GoVarDefinition> {
  public GoVarReference(@NotNull GoVarDefinition element) {
    super(element, TextRange.from(0, element.getTextLength()));
  }

  @Override
  public @Nullable PsiElement resolve() {
    String name = myElement.getName();
    GoBlock block = PsiTreeUtil.getParentOfType(myElement, GoBlock.class);
    if (name == null || block == null) return myElement;
    GoVarDefinition previous = null;
    for (GoVarDefinition definition : PsiTreeUtil.findChildrenOfType(block, GoVarDefinition.class)) {
      if (definition.getTextOffset() >= myElement.getTextOffset()) break;
      if (name.equals(definition.getName()) && PsiTreeUtil.getParentOfType(definition, GoBlock.class) == block) previous = definition;
    }
    return previous != null ? previous : myElement;
  }
}
