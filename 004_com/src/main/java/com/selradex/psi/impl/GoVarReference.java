package com.selradex.psi.impl;

import com.selradex.psi.GoBlock;
import com.selradex.psi.GoCaseClause;
import com.selradex.psi.GoCommClause;
import com.selradex.psi.GoLabeledStatement;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoParamDefinition;
import com.selradex.psi.GoReceiver;
import com.selradex.psi.GoSignatureOwner;
import com.selradex.psi.GoVarDefinition;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReferenceBase;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The reference of a variable's name where a short variable declaration defines it. A name that a declaration before
 * it in the same block (or case clause) already declared ("a, err := f()" after "err := g()"), or in a function's body
 * a receiver, parameter or result of the function, redeclares that variable and resolves to its first definition; any
 * other definition resolves to itself, and is no reference to itself.
 */
public class GoVarReference extends PsiReferenceBase<GoVarDefinition> {
  public GoVarReference(@NotNull GoVarDefinition element) {
    super(element, TextRange.from(0, element.getTextLength()));
  }

  @Override
  public @Nullable PsiElement resolve() {
    String name = myElement.getName();
    // the definition, its short variable declaration, the statement, and the scope the statement is in
    PsiElement statement = myElement.getParent().getParent();
    // a labeled statement "L: a, err := f()" is the statement of its block
    if (statement != null && statement.getParent() instanceof GoLabeledStatement labeled) statement = labeled;
    PsiElement scope = statement != null ? statement.getParent() : null;
    if (name == null || !(scope instanceof GoBlock || scope instanceof GoCaseClause || scope instanceof GoCommClause)) return myElement;
    List<GoNamedElement> earlier = new ArrayList<>();
    // a function's receiver, parameters and results are declared in its body's block, before its statements
    if (scope instanceof GoBlock && scope.getParent() instanceof GoSignatureOwner owner) GoReference.collectInScope(owner, scope, earlier);
    GoReference.collectInScope(scope, statement, earlier);
    for (GoNamedElement definition : earlier) {
      if ((definition instanceof GoVarDefinition || definition instanceof GoParamDefinition || definition instanceof GoReceiver)
          && name.equals(definition.getName())) return definition;
    }
    return myElement;
  }

  @Override
  public boolean isReferenceTo(@NotNull PsiElement element) {
    return element != myElement && super.isReferenceTo(element);
  }

  @Override
  public PsiElement handleElementRename(@NotNull String newElementName) {
    return myElement.setName(newElementName);
  }
}
