/*
 * Checks a value that must be string-like, settling nil and a spread argument before any type
 * lookup. The expectation names no single type, so getType returns null.
 */
package com.selradex.psi.impl.expectedTypes;

import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeOwner;
import com.selradex.psi.impl.GoExpressionUtil;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.psi.impl.GoTypeUtil;
import com.selradex.psi.impl.typesCompatibility.GoCannotBeNil;
import com.selradex.psi.impl.typesCompatibility.GoTypeCheckResult;
import com.selradex.psi.impl.typesCompatibility.GoTypesNotCompatible;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Accepts any type whose underlying type is string (string itself, or a type declared on it); nil is reported as
 * GoCannotBeNil, and a spread argument only as a plain incompatibility.
 */
public class GoStringLikeExpectedType implements GoExpectedType {
  @Override
  public @Nullable GoType getType() {
    return null;
  }

  @Override
  public boolean isVariadic() {
    return false;
  }

  @Override
  public @NotNull GoTypeCheckResult checkCompatibleWith(@NotNull GoType type, @Nullable GoTypeOwner typeOwner, boolean strict,
                                                        boolean escapingVariadicTail, @NotNull ResolveState state) {
    // Nil is tested first, so a literal nil gets the dedicated problem instead of the result of
    // the type test below.
    if (GoExpressionUtil.isNil(typeOwner)) return new GoCannotBeNil();
    if (escapingVariadicTail) return new GoTypesNotCompatible();
    PsiElement context = GoPsiImplUtil.getContextElement(state);
    // The core type is compared, so "type Name string" and a type parameter constrained by ~string
    // both pass, while []byte does not.
    return GoTypeCheckResult.of(GoTypeUtil.isString(GoTypeUtil.getCoreType(type, context), context));
  }

  @Override
  public @NotNull String getPresentationText() {
    return "string";
  }

  @Override
  public String toString() {
    return getPresentationText();
  }
}
