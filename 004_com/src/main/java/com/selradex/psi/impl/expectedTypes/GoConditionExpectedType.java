/*
 * Expected type for a condition: getType reports the context's bool type, and a candidate passes
 * when GoTypeUtil.isBoolean judges it boolean in the context element taken from the resolve state.
 */
package com.selradex.psi.impl.expectedTypes;

import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeOwner;
import com.selradex.psi.impl.GoLightType;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.psi.impl.GoTypeUtil;
import com.selradex.psi.impl.typesCompatibility.GoTypeCheckResult;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoConditionExpectedType implements GoExpectedType {
  @NotNull
  private final GoType myType;

  public GoConditionExpectedType(@NotNull PsiElement context) {
    myType = GoLightType.getBoolType(context);
  }

  @NotNull
  @Override
  public GoType getType() {
    return myType;
  }

  @Override
  public boolean isVariadic() {
    return false;
  }

  @NotNull
  @Override
  public GoTypeCheckResult checkCompatibleWith(@NotNull GoType type,
                                               @Nullable GoTypeOwner typeOwner,
                                               boolean strict,
                                               boolean escapingVariadicTail,
                                               @NotNull ResolveState state) {
    // The owner, strict and variadic flags are ignored, so strict and lenient checks give the same
    // answer.
    return GoTypeCheckResult.of(GoTypeUtil.isBoolean(type, GoPsiImplUtil.getContextElement(state)));
  }

  @NotNull
  @Override
  public String getPresentationText() {
    // "bool" is shown to the user, while toString gives the separate label "condition".
    return "bool";
  }

  @Override
  public String toString() {
    return "condition";
  }
}
