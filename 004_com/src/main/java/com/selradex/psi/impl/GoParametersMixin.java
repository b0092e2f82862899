/*
 * Treats a parameter list as a flat sequence of slots: each declaration gives one slot per named
 * definition, or a single slot when it lists only a type. getIndexOfDefinition walks the
 * declarations forward to turn an element into a slot number.
 * getDeclarationAndDefinitionIndexInDeclaration walks them the same way to turn a slot number back
 * into a declaration plus a position inside it, and the type, declaration and definition lookups
 * all go through that second walk. getParameterCount counts slots the same way, so valid indexes
 * run from zero to below the count. Instance methods delegate to static forms that accept any
 * GoParameters.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoParamDefinition;
import com.selradex.psi.GoParameterDeclaration;
import com.selradex.psi.GoParameters;
import com.selradex.psi.GoType;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.EmptyStub;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class GoParametersMixin extends GoStubbedElementImpl<EmptyStub<GoParameters>> implements GoParameters {
  public GoParametersMixin(@NotNull EmptyStub<GoParameters> stub, @NotNull IStubElementType nodeType) {
    super(stub, nodeType);
  }

  public GoParametersMixin(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public int getIndexOfDefinition(@Nullable GoParamDefinition def) {
    return getIndexOfDefinition(this, def);
  }

  @Override
  public int getIndexOfType(@Nullable GoType type) {
    // A type's parent declaration is found the same way, but since a type is not a definition the
    // result is the first slot of its declaration; e.g. in (a, b int) the int type maps to 0.
    return getIndexOfDefinition(this, type);
  }

  private static int getIndexOfDefinition(@NotNull GoParameters parameters, @Nullable PsiElement target) {
    if (target == null) return -1;
    GoParameterDeclaration targetDecl = ObjectUtils.tryCast(target.getParent(), GoParameterDeclaration.class);
    // Only elements sitting directly inside a declaration of this very list are indexed; anything
    // else yields -1.
    if (targetDecl == null || targetDecl.getParent() != parameters) return -1;

    int res = 0;
    for (GoParameterDeclaration decl : parameters.getParameterDeclarationList()) {
      if (decl == targetDecl) {
        return res + (target instanceof GoParamDefinition ? decl.getParamDefinitionList().indexOf(target) : 0);
      }
      // Adds the slots this declaration takes before moving on; e.g. in (a, b int, string) the
      // string declaration starts at slot 2.
      res += Math.max(decl.getParamDefinitionList().size(), 1 /*type only*/);
    }
    return -1;
  }

  @Override
  @Nullable
  public GoType getTypeByIndex(int index) {
    return getTypeByIndex(this, index);
  }

  @Nullable
  public static GoType getTypeByIndex(@NotNull GoParameters parameters, int index) {
    Pair<GoParameterDeclaration, Integer> pair = getDeclarationAndDefinitionIndexInDeclaration(parameters, index);
    return pair.first != null ? pair.first.getType() : null;
  }

  @Override
  @Nullable
  public GoParameterDeclaration getDeclarationByIndex(int index) {
    return getDeclarationByIndex(this, index);
  }

  @Nullable
  public static GoParameterDeclaration getDeclarationByIndex(@NotNull GoParameters parameters, int index) {
    return getDeclarationAndDefinitionIndexInDeclaration(parameters, index).first;
  }

  @Override
  @Nullable
  public GoParamDefinition getDefinitionByIndex(int index) {
    return getDefinitionByIndex(this, index);
  }

  @Nullable
  public static GoParamDefinition getDefinitionByIndex(@NotNull GoParameters parameters, int index) {
    Pair<GoParameterDeclaration, Integer> pair = getDeclarationAndDefinitionIndexInDeclaration(parameters, index);
    // A type-only declaration has no definitions, so its slot gives null instead of indexing an
    // empty list; an out-of-range index leaves the pair empty and also gives null, so pair.second
    // is never read then.
    List<GoParamDefinition> list = pair.first != null ? pair.first.getParamDefinitionList() : Collections.emptyList();
    return !list.isEmpty() ? list.get(pair.second) : null;
  }

  @Override
  @NotNull
  public List<GoParamDefinition> getDefinitionList() {
    return getDefinitionList(this);
  }

  @NotNull
  public static List<GoParamDefinition> getDefinitionList(@NotNull GoParameters parameters) {
    return parameters.getParameterDeclarationList().stream().map(GoParameterDeclaration::getParamDefinitionList).flatMap(Collection::stream)
      .collect(Collectors.toList());
  }

  @Override
  public boolean isVariadic() {
    // Only the last declaration is checked; an empty list is not variadic.
    GoParameterDeclaration lastParameterDeclaration = ContainerUtil.getLastItem(getParameterDeclarationList());
    return lastParameterDeclaration != null && lastParameterDeclaration.isVariadic();
  }

  @Override
  public int getParameterCount() {
    int paramsCount = 0;
    for (GoParameterDeclaration declaration : getParameterDeclarationList()) {
      int size = declaration.getParamDefinitionList().size();
      paramsCount += size == 0 ? 1 : size;
    }
    return paramsCount;
  }

  @NotNull
  private static Pair<GoParameterDeclaration, Integer> getDeclarationAndDefinitionIndexInDeclaration(@NotNull GoParameters parameters,
                                                                                                     int definitionIndex) {
    // Negative indexes give an empty pair with both sides null, which every caller handles by
    // testing pair.first.
    if (definitionIndex < 0) return Pair.empty();

    int i = 0;
    for (GoParameterDeclaration declaration : parameters.getParameterDeclarationList()) {
      if (i > definitionIndex) break;
      // Example: for (a, b int, string) and index 2, the first declaration gives 2 - 0 = 2, not
      // below its size 2, so i becomes 2; the second gives 0, below its size 1, and is returned.
      int indexInDeclaration = definitionIndex - i;
      int size = Math.max(1, declaration.getParamDefinitionList().size());
      if (indexInDeclaration < size) return Pair.create(declaration, indexInDeclaration);
      i += size;
    }

    return Pair.empty();
  }
}
