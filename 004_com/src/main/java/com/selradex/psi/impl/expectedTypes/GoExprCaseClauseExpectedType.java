/*
 * Models the expected type of a case expression in an expression switch, derived from the switch
 * condition. A missing condition or an untyped boolean condition gives bool, an untyped constant
 * gives its default type, and a null result is replaced by getInterfaceIfNull. A case value is
 * accepted when either it or the switch type is assignable to the other. Spread values, type lists
 * and void types on either side are rejected outright.
 */
package com.selradex.psi.impl.expectedTypes;

import com.selradex.psi.GoExprSwitchStatement;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeList;
import com.selradex.psi.GoTypeOwner;
import com.selradex.psi.impl.GoExpressionUtil;
import com.selradex.psi.impl.GoLightType;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.psi.impl.GoTypeUtil;
import com.selradex.psi.impl.typesCompatibility.GoTypeCheckResult;
import com.selradex.psi.impl.typesCompatibility.GoTypesCompatible;
import com.selradex.psi.impl.typesCompatibility.GoTypesNotCompatible;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoExprCaseClauseExpectedType extends GoExpectedTypeImpl {
  public GoExprCaseClauseExpectedType(@NotNull GoExprSwitchStatement switchStatement) {
    super(GoTypeUtil.getInterfaceIfNull(getSwitchExpressionExpectedType(switchStatement), switchStatement));
  }

  @NotNull
  @Override
  public GoTypeCheckResult checkCompatibleWith(@NotNull GoType type,
                                               @Nullable GoTypeOwner typeOwner,
                                               boolean strict,
                                               boolean variadic,
                                               @NotNull ResolveState state) {
    // nil is handled exactly as in the base class.
    if (GoExpressionUtil.isNil(typeOwner)) {
      return GoTypeCheckResult.of(variadic || isNilCompatible(strict, state));
    }
    // A spread value can never be a case expression.
    if (variadic) {
      return new GoTypesNotCompatible();
    }
    // Multi-value lists and void types on either side cannot be compared, so they fail before any
    // assignability check.
    if (type instanceof GoTypeList || myType instanceof GoTypeList ||
        type instanceof GoLightType.LightVoidType || myType instanceof GoLightType.LightVoidType) {
      return new GoTypesNotCompatible();
    }

    PsiElement context = GoPsiImplUtil.getContextElement(state);
    // Tries the switch type assigned to the case type first; if that fails, the reverse
    // direction's result is returned, problems included.
    GoTypeCheckResult result = GoTypeUtil.checkAssignable(type, typeOwner, myType, context, strict);
    return result instanceof GoTypesCompatible
           ? result
           : GoTypeUtil.checkAssignable(myType, typeOwner, type, context, strict);
  }

  private static GoType getSwitchExpressionExpectedType(@NotNull GoExprSwitchStatement switchStatement) {
    // `switch {` has no condition and is treated as `switch true {`, hence bool at the end.
    GoExpression expr = switchStatement.getCondition();
    if (expr != null) {
      GoType type = expr.getGoType(null);
      if (type instanceof GoLightType.LightUntypedBoolType) {
        return GoPsiImplUtil.getBuiltinType("bool", switchStatement);
      }
      // Only constant untyped values are replaced by their default type; a non-constant untyped
      // type is returned unchanged.
      if (type instanceof GoLightType.LightUntypedType && expr.isConstant()) {
        return GoTypeUtil.getDefaultType(type);
      }
      return type;
    }
    return GoPsiImplUtil.getBuiltinType("bool", switchStatement);
  }
}
