/*
 * Declares the PSI view of a parenthesized parameter list, stub-based with an empty stub so it
 * stores no data of its own, exposing its declarations, each parameter definition, and index
 * lookups between positions and types, definitions or declarations.
 */
package com.selradex.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.StubBasedPsiElement;
import com.intellij.psi.stubs.EmptyStub;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GoParameters extends GoCompositeElement, StubBasedPsiElement<EmptyStub<GoParameters>> {
  
  @NotNull
  List<GoParameterDeclaration> getParameterDeclarationList();

  @NotNull
  PsiElement getLparen();

  /**
   * The closing parenthesis may be absent, so callers must handle null.
   */
  @Nullable
  PsiElement getRparen();

  @Nullable
  GoType getTypeByIndex(int index);

  @Nullable
  GoParamDefinition getDefinitionByIndex(int index);

  @Nullable
  GoParameterDeclaration getDeclarationByIndex(int index);

  int getIndexOfDefinition(@Nullable GoParamDefinition definition);

  int getIndexOfType(@Nullable GoType type);

  @NotNull
  List<GoParamDefinition> getDefinitionList();

  boolean isVariadic();

  int getParameterCount();
}
