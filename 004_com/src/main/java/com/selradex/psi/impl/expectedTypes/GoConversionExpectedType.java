/*
 * Expected type for the operand of a conversion, where myType from GoExpectedTypeImpl is the
 * target type; a candidate passes when the conversion inspection judges that it can be converted
 * to that target.
 */
package com.selradex.psi.impl.expectedTypes;

import com.selradex.highlighting.legacyErrorInspections.GoInvalidExpressionConversionInspection;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeOwner;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.psi.impl.typesCompatibility.GoTypeCheckResult;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.util.ThreeState;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoConversionExpectedType extends GoExpectedTypeImpl {

  public GoConversionExpectedType(@NotNull GoType type) {
    super(type);
  }

  @NotNull
  @Override
  public GoTypeCheckResult checkCompatibleWith(@NotNull GoType type,
                                               @Nullable GoTypeOwner typeOwner,
                                               boolean strict,
                                               boolean escapingVariadicTail,
                                               @NotNull ResolveState state) {
    PsiElement context = GoPsiImplUtil.getContextElement(state);
    // The target type is validated first; if it is invalid, every operand fails with NO.
    boolean isValidTypeConversion = GoInvalidExpressionConversionInspection.getInvalidConversionTypeError(myType, context) == null;
    ThreeState canConvert = isValidTypeConversion 
                            ? GoInvalidExpressionConversionInspection.isValidConversion(typeOwner, type, myType, strict, context) 
                            : ThreeState.NO;
    // An UNSURE answer passes a lenient check but fails a strict one: strict requires YES, lenient
    // only rejects NO.
    return GoTypeCheckResult.of(strict ? canConvert == ThreeState.YES : canConvert != ThreeState.NO);
  }
}
