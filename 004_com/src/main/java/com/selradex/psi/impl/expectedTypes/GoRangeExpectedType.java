/*
 * Judges the operand of a range clause by its core type instead of by a fixed expected type. That
 * is why getType returns null and the presentation text is just the word range.
 */
package com.selradex.psi.impl.expectedTypes;

import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeOwner;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.psi.impl.GoTypeUtil;
import com.selradex.psi.impl.typesCompatibility.GoRangeExpressionWithoutCoreType;
import com.selradex.psi.impl.typesCompatibility.GoTypeCheckResult;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Expected type of a range expression: a value whose core type may be ranged over (Go spec, "For statements with range
 * clause"); a type parameter without a core type gives GoRangeExpressionWithoutCoreType.
 */
public class GoRangeExpectedType implements GoExpectedType {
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
    PsiElement context = GoPsiImplUtil.getContextElement(state);
    // In a lenient check, a named type that does not resolve is accepted, so an unresolved name
    // does not also produce a range error.
    if (!strict && GoTypeUtil.isNamedUnresolved(type, context)) return GoTypeCheckResult.of(true);
    GoType coreType = GoTypeUtil.getCoreType(type, context);
    // A type parameter whose constraint allows, say, both []int and map[string]int has no core
    // type; it gets its own problem instead of a plain mismatch.
    if (coreType == null && GoTypeUtil.isTypeParameter(type, context)) return new GoRangeExpressionWithoutCoreType();
    return GoTypeCheckResult.of(GoTypeUtil.isIterable(coreType, context));
  }

  @Override
  public @NotNull String getPresentationText() {
    return "range";
  }

  @Override
  public String toString() {
    return getPresentationText();
  }
}
