// Stand-in for the host platform: only what this project calls.
package com.intellij.lang.parameterInfo;

import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

/** A parameter info handler that also knows the argument list's shape, so Tab can move between arguments. */
public interface ParameterInfoHandlerWithTabActionSupport<ParameterOwner extends PsiElement, ParameterType, ActualParameterType extends PsiElement>
  extends ParameterInfoHandler<ParameterOwner, ParameterType> {
  ActualParameterType @NotNull [] getActualParameters(@NotNull ParameterOwner o);

  @NotNull IElementType getActualParameterDelimiterType();

  @NotNull IElementType getActualParametersRBraceType();

  @NotNull Set<Class<?>> getArgumentListAllowedParentClasses();

  @NotNull Set<? extends Class<?>> getArgListStopSearchClasses();

  @NotNull Class<ParameterOwner> getArgumentListClass();
}
