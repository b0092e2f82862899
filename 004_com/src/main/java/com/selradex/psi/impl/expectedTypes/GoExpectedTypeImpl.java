/*
 * Describes one expected type, optionally variadic, and checks whether an actual type fits it.
 * checkCompatibleWith first handles a nil value, then a spread argument (`xs...`), and then
 * compares type lists element by element. For the element comparison, getTypeByIndex reuses the
 * last expected element for surplus arguments when the type is variadic. isNilCompatible decides
 * which underlying kinds accept nil, and subclasses reuse it and myType when they override the
 * check.
 */
package com.selradex.psi.impl.expectedTypes;

import com.selradex.completion.GoCompletionUtil;
import com.selradex.psi.GoArrayOrSliceType;
import com.selradex.psi.GoChannelType;
import com.selradex.psi.GoFunctionType;
import com.selradex.psi.GoInterfaceType;
import com.selradex.psi.GoMapType;
import com.selradex.psi.GoPointerType;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeOwner;
import com.selradex.psi.impl.GoCType;
import com.selradex.psi.impl.GoExpressionUtil;
import com.selradex.psi.impl.GoLightType;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.psi.impl.GoTypeUtil;
import com.selradex.psi.impl.typesCompatibility.GoInvalidUseOfTripleDot;
import com.selradex.psi.impl.typesCompatibility.GoTypeCheckResult;
import com.selradex.psi.impl.typesCompatibility.GoTypesCompatible;
import com.selradex.psi.impl.typesCompatibility.GoTypesNotCompatible;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoExpectedTypeImpl implements GoExpectedType {
  @NotNull protected final GoType myType;
  private final boolean myVariadic;

  public GoExpectedTypeImpl(@NotNull GoType type, boolean variadic) {
    // The stored type is whatever getPhysicalOriginalOrSelf returns, so getType, presentation text
    // and toString all work on that value rather than on the argument.
    myType = GoCompletionUtil.getPhysicalOriginalOrSelf(type);
    myVariadic = variadic;
  }

  public GoExpectedTypeImpl(@NotNull GoType type) {
    this(type, false);
  }

  @NotNull
  @Override
  public GoType getType() {
    return myType;
  }

  @Override
  public boolean isVariadic() {
    return myVariadic;
  }

  @NotNull
  @Override
  public GoTypeCheckResult checkCompatibleWith(@NotNull GoType type,
                                               @Nullable GoTypeOwner typeOwner,
                                               boolean strict,
                                               boolean variadic,
                                               @NotNull ResolveState state) {
    if (GoExpressionUtil.isNil(typeOwner)) {
      // nil passes when it is spread, or when the expected underlying type can hold nil.
      return GoTypeCheckResult.of(variadic || isNilCompatible(strict, state));
    }

    PsiElement context = GoPsiImplUtil.getContextElement(state);
    // A spread argument must be assignable to a slice of myType, so for `f(xs...)` against
    // `...string` the actual type must fit `[]string`; a non-variadic expected type gives
    // GoInvalidUseOfTripleDot instead.
    if (variadic) {
      return myVariadic
             ? GoTypeCheckResult.of(GoTypeUtil.isAssignable(new GoLightType.LightSliceType(myType), null, type, context, strict))
             : new GoInvalidUseOfTripleDot();
    }

    List<GoType> actualTypes = GoTypeUtil.getListOfTypesFromTypeList(type);
    List<GoType> expectedTypes = GoTypeUtil.getListOfTypesFromTypeList(myType);
    int actualSize = actualTypes.size();
    int expectedSize = expectedTypes.size();
    // a variadic last parameter may receive no arguments at all
    if (actualSize == expectedSize || myVariadic && actualSize >= expectedSize - 1) {
      for (int i = 0; i < actualSize; i++) {
        // With expected (int, ...string), index 2 is past the list, so the last element string is
        // reused.
        GoType expectedType = getTypeByIndex(expectedTypes, i);
        // getLastItem yields null for an empty list, so an empty variadic expected list skips
        // every element and reports compatible.
        if (expectedType == null) continue;

        GoTypeCheckResult result = GoTypeUtil.checkAssignable(expectedType, null, actualTypes.get(i), context, strict);
        // The first failing element decides the result, and later elements are not checked.
        if (result instanceof GoTypesNotCompatible) return result;
      }
      return new GoTypesCompatible();
    }
    return new GoTypesNotCompatible();
  }

  @Nullable
  private GoType getTypeByIndex(@NotNull List<GoType> types, int index) {
    if (index < types.size()) {
      return types.get(index);
    }
    return myVariadic ? ContainerUtil.getLastItem(types) : null;
  }

  /**
   * Named types that do not resolve are accepted only in lenient mode, so unresolved names are not
   * reported as nil mismatches unless strict; arrays are excluded while slices pass.
   */
  protected boolean isNilCompatible(boolean strict, @Nullable ResolveState state) {
    GoType expectedType = myType.getUnderlyingType(state);
    return expectedType instanceof GoPointerType ||
           expectedType instanceof GoFunctionType ||
           expectedType instanceof GoInterfaceType ||
           expectedType instanceof GoMapType ||
           expectedType instanceof GoChannelType ||
           (expectedType instanceof GoArrayOrSliceType && !((GoArrayOrSliceType)expectedType).isArray()) ||
           (GoTypeUtil.isNamedType(expectedType) && expectedType.resolve(state) == null && !strict) ||
           expectedType instanceof GoCType;
  }

  @NotNull
  @Override
  public String getPresentationText() {
    return myType.getPresentationText();
  }

  @Override
  public String toString() {
    return myType.getText() + (myVariadic ? " (variadic)" : "");
  }
}
