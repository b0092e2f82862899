/*
 * Expected type for places where Go needs an integer, such as a slice index or a size. getType
 * reports the context's int type, but checkCompatibleWith accepts any type whose underlying type
 * is an integer type, and also untyped numeric constants whose value is whole. The three factories
 * differ only in the presentation text.
 */
package com.selradex.psi.impl.expectedTypes;

import com.selradex.psi.GoExpression;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeOwner;
import com.selradex.psi.impl.GoLightType;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.psi.impl.GoTypeUtil;
import com.selradex.psi.impl.typesCompatibility.GoTypeCheckResult;
import com.selradex.psi.impl.typesCompatibility.GoTypesCompatible;
import com.selradex.util.Value;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoAnyIntegerExpectedType implements GoExpectedType {

  private final String myPresentationText;
  private final GoType myType;

  private GoAnyIntegerExpectedType(@NotNull String presentationText,
                                   @NotNull PsiElement context) {
    myPresentationText = presentationText;
    // The int type is only what getType reports; the compatibility check does not compare against
    // it.
    myType = GoLightType.getIntType(context);
  }

  @Nullable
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
    // The context element from the resolve state is used to resolve underlying types below.
    PsiElement context = GoPsiImplUtil.getContextElement(state);
    // an untyped constant of an integer value, as a size, an index or a length may be (make([]byte, 1e6))
    if (GoTypeUtil.isUntypedNumericType(type) && typeOwner instanceof GoExpression expression) {
      Double value = Value.getDouble(expression.getValue());
      // Example: 1e6 evaluates to 1000000.0, which equals its rint, so it passes; 2.5 rints to 2.0
      // and falls through, as does a constant whose value cannot be evaluated (null).
      if (value != null && value == Math.rint(value)) return new GoTypesCompatible();
    }
    // The underlying type is tested, so a named type defined over an integer type also passes.
    return GoTypeCheckResult.of(GoTypeUtil.isIntegerType(type.getUnderlyingType(context), context));
  }

  @NotNull
  @Override
  public String getPresentationText() {
    return myPresentationText;
  }

  @Override
  public String toString() {
    return "any int";
  }

  @NotNull
  public static GoAnyIntegerExpectedType inSliceExpression(@NotNull PsiElement context) {
    return new GoAnyIntegerExpectedType("int", context);
  }

  @NotNull
  public static GoAnyIntegerExpectedType inBuiltinFile(@NotNull PsiElement context) {
    return new GoAnyIntegerExpectedType("IntegerType", context);
  }

  @NotNull
  public static GoAnyIntegerExpectedType inUnsafePackage(@NotNull PsiElement context) {
    return new GoAnyIntegerExpectedType("unsafe.IntegerType", context);
  }
}
