/*
 * Reports Go type conversions whose operand cannot be converted to the target type, and exposes
 * the static conversion and representability checks behind that report. Each visited call, builtin
 * call or conversion expression is sent to one checker. The checker first rejects target types
 * that are constraint-only interfaces. It then asks isValidConversion for a three-valued verdict
 * and reports only a definite NO. isValidConversion splits into unsafe.Pointer rules, constant
 * rules built on isRepresentable, and non-constant rules that try the language's conversion cases
 * in turn. Type parameters are handled by re-running the checks on each term of their constraint,
 * with NO outweighing UNSURE and UNSURE outweighing YES.
 */
package com.selradex.highlighting.legacyErrorInspections;

import com.selradex.inspections.core.GoInspectionMessage;
import com.selradex.inspections.core.GoProblemsHolder;
import com.selradex.psi.GoArrayOrSliceType;
import com.selradex.psi.GoBuiltinCallExpr;
import com.selradex.psi.GoCallExpr;
import com.selradex.psi.GoConstDefinition;
import com.selradex.psi.GoConversionExpr;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoInterfaceType;
import com.selradex.psi.GoPointerType;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeOwner;
import com.selradex.psi.GoTypeSpec;
import com.selradex.psi.GoVisitor;
import com.selradex.psi.impl.GoCType;
import com.selradex.psi.impl.GoExpressionUtil;
import com.selradex.psi.impl.GoTypeUtil;
import com.selradex.psi.impl.generics.GoAbstractConstraintTerm;
import com.selradex.psi.impl.generics.GoTypeSet;
import com.selradex.sdk.GoSdk;
import com.selradex.sdk.GoSdkService;
import com.selradex.sdk.GoSdkVersion;
import com.selradex.sdk.GoTargetSdkVersionProvider;
import com.selradex.util.Complex;
import com.selradex.util.GoUtil;
import com.selradex.util.Value;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.ResolveState;
import com.intellij.util.ObjectUtils;
import com.intellij.util.ThreeState;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.List;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.selradex.inspections.core.GoInspectionProblemUtil.code;
import static com.selradex.inspections.core.GoInspectionProblemUtil.message;
import static com.selradex.psi.impl.GoPsiUtil.isConversionExpression;
import static com.selradex.psi.impl.GoReferenceBase.getSubstitutionContextOrSelf;
import static com.selradex.psi.impl.GoTypeUtil.identical;
import static com.selradex.psi.impl.GoTypeUtil.isBasicInterface;
import static com.selradex.psi.impl.GoTypeUtil.isBoolean;
import static com.selradex.psi.impl.GoTypeUtil.isBuiltinComparable;
import static com.selradex.psi.impl.GoTypeUtil.isByteSlice;
import static com.selradex.psi.impl.GoTypeUtil.isImplementsInterface;
import static com.selradex.psi.impl.GoTypeUtil.isRuneSlice;
import static com.selradex.psi.impl.GoTypeUtil.isString;
import static com.selradex.psi.impl.GoTypeUtil.isTypeParameter;
import static com.selradex.psi.impl.GoTypeUtil.isUintptr;
import static com.selradex.psi.impl.GoTypeUtil.isUnsafePointerType;
import static com.selradex.psi.impl.GoTypeUtil.matchTypeConstraints;
import static com.selradex.psi.impl.generics.GoTypeSetKt.computeTypeSet;
import static com.intellij.util.ObjectUtils.tryCast;
import static com.intellij.util.ThreeState.fromBoolean;

/**
 * Visitor that only reports problems into the holder it is given; it keeps no other state, so one
 * instance can visit any number of expressions.
 */
public class GoInvalidExpressionConversionInspection extends GoVisitor {
  /**
   * Sink for every problem this visitor finds; problems are registered on the offending expression
   * itself.
   */
  @NotNull private final GoProblemsHolder myHolder;

  public GoInvalidExpressionConversionInspection(@NotNull GoProblemsHolder holder) {
    myHolder = holder;
  }

  @Override
  public void visitCallExpr(@NotNull GoCallExpr callExpr) {
    super.visitCallExpr(callExpr);

    // Type parameters in the call are resolved against this context, so instantiated generics are
    // checked with their substituted types.
    PsiElement context = getSubstitutionContextOrSelf(callExpr);
    visitConversionExpression(callExpr, callExpr.getArgumentList().getExpressionList(), context);
  }

  @Override
  public void visitBuiltinCallExpr(@NotNull GoBuiltinCallExpr builtinCallExpr) {
    super.visitBuiltinCallExpr(builtinCallExpr);

    PsiElement context = getSubstitutionContextOrSelf(builtinCallExpr);
    // Builtin calls use a separate argument list type, so their arguments are fetched here and
    // then checked by the same logic as ordinary calls.
    visitConversionExpression(builtinCallExpr, builtinCallExpr.getBuiltinArgumentList().getExpressionList(), context);
  }

  @Override
  public void visitConversionExpr(@NotNull GoConversionExpr conversionExpr) {
    super.visitConversionExpr(conversionExpr);

    PsiElement context = getSubstitutionContextOrSelf(conversionExpr);
    // A conversion expression has exactly one operand, so it is wrapped as a one-element list to
    // share the call-based path.
    visitConversionExpression(conversionExpr, Collections.singletonList(conversionExpr.getExpression()), context);
  }

  /**
   * Checks one candidate conversion and registers at most one problem. It bails out quietly
   * whenever the expression is not a conversion or a type cannot be computed. This avoids false
   * reports on code the type system cannot yet resolve.
   */
  private void visitConversionExpression(@NotNull GoExpression expr, @NotNull List<GoExpression> args, @Nullable PsiElement context) {
    if (!isConversionExpression(expr)) {
      return;
    }

    GoType conversionType = expr.getGoType(null);
    if (conversionType == null) {
      return;
    }

    // getOnlyItem yields null unless there is exactly one argument, so zero or several arguments
    // end the check here without a report.
    GoExpression arg = ContainerUtil.getOnlyItem(args);
    GoType argType = arg != null ? arg.getGoType(null) : null;
    if (argType == null) {
      return;
    }

    // An invalid target type is reported instead of an operand mismatch, and the return keeps a
    // second, redundant problem off the same expression.
    GoInspectionMessage error = getInvalidConversionTypeError(conversionType, context);
    if (error != null) {
      myHolder.registerProblem(expr, error);
      return;
    }

    // UNSURE is treated like YES here, so unresolved or C-backed types never produce a warning.
    if (isValidConversion(arg, argType, conversionType, false, context) == ThreeState.NO) {
      String argTypeText = argType.getText();
      String conversionTypeText = conversionType.getText();

      GoInspectionMessage message;
      // A nil operand gets its own wording because nil has no printable type; the type-based
      // wording needs both type texts to be non-empty, else a generic message is used.
      if (GoExpressionUtil.isNil(arg) && StringUtil.isNotEmpty(conversionTypeText)) {
        message = message("go.inspection.problem.cannot.convert.nil", code(conversionTypeText));
      }
      else if (StringUtil.isNotEmpty(argTypeText) && StringUtil.isNotEmpty(conversionTypeText)) {
        message = message("go.inspection.problem.cannot.convert.expression", code(argTypeText), code(conversionTypeText));
      }
      else {
        message = message("go.inspection.problem.invalid.conversion");
      }

      myHolder.registerProblem(expr, message);
    }
  }

  @Nullable
  public static GoInspectionMessage getInvalidConversionTypeError(@NotNull GoType conversionType, @Nullable PsiElement context) {
    GoType unwrappedPtr = GoTypeUtil.unwrapPointerAndParTypes(conversionType);
    if (isTypeParameter(unwrappedPtr, context)) return null;

    GoType underlyingConversionType = unwrappedPtr.getUnderlyingType(context);
    GoInterfaceType underlyingInterface = tryCast(underlyingConversionType, GoInterfaceType.class);
    GoInterfaceType invalidConversionType = GoTypeUtil.findFirstMatchedInterfaceDfs(underlyingInterface, iface -> {
      return !isBasicInterface(iface, context);
    });

    if (invalidConversionType != null) {
      // The comparable constraint gets its own message; any other non-basic interface gets the
      // generic constraints message.
      return isBuiltinComparable(invalidConversionType, context)
             ? message("go.inspection.problem.invalid.conversion.type.comparable")
             : message("go.inspection.problem.invalid.conversion.type.with.constraints");
    }

    return null;
  }

  @NotNull
  public static ThreeState isValidConversion(
    @Nullable GoTypeOwner expressionOrNil,
    @NotNull GoType expressionType,
    @NotNull GoType conversionType,
    boolean strict,
    @Nullable PsiElement context
  ) {
    if (isUnsafePointerType(conversionType, context)) {
      if (expressionType.getUnderlyingType(context) instanceof GoCType) {
        return ThreeState.UNSURE;
      }

      // nil is accepted here even though nil is not a pointer type, since converting nil to
      // unsafe.Pointer is allowed.
      return fromBoolean(GoExpressionUtil.isNil(expressionOrNil) || canConvertToUnsafePointer(expressionType, context));
    }

    if (isUnsafePointerType(expressionType, context)) {
      if (conversionType.getUnderlyingType(context) instanceof GoCType) {
        return ThreeState.UNSURE;
      }

      return fromBoolean(canConvertToUnsafePointer(conversionType, context));
    }

    GoExpression expression = tryCast(expressionOrNil, GoExpression.class);
    if (expression != null && expression.isConstant()) {
      return isValidConstExpressionConversion(expression, expressionType, conversionType, strict, context);
    }

    return fromBoolean(isValidNonConstExpressionConversion(expressionOrNil, expressionType, conversionType, strict, context));
  }

  @SuppressWarnings("RedundantIfStatement")
  private static boolean canConvertToUnsafePointer(@NotNull GoType type, @Nullable PsiElement context) {
    GoType underlyingType = type.getUnderlyingType(context);

    // "A pointer value of any type can be converted to type unsafe.Pointer."
    if (underlyingType instanceof GoPointerType) return true;

    // A value of underlying type uintptr can be converted to and from unsafe.Pointer
    if (isUintptr(underlyingType, context)) return true;

    return false;
  }

  @NotNull
  public static ThreeState isValidConstExpressionConversion(
    @NotNull GoExpression constExpr,
    @NotNull GoType constExprType,
    @NotNull GoType conversionType,
    boolean strict,
    @Nullable PsiElement context
  ) {
    Value<?> constExprValue = constExpr.getValue();
    if (constExprValue == null) {
      return ThreeState.UNSURE;
    }

    GoType constUnderlyingType = constExprType.getUnderlyingType(context);
    GoType conversionUnderlyingType = conversionType.getUnderlyingType(context);

    GoInterfaceType interfaceType = tryCast(conversionUnderlyingType, GoInterfaceType.class);
    // Both checks are needed: the underlying type is an interface for ordinary interfaces too, and
    // only type parameters are expanded into their type set.
    if (interfaceType != null && GoTypeUtil.isTypeParameter(conversionType, context)) {
      return getMostNegativeStateForTypeSet(interfaceType, termType -> {
        return isValidConstExpressionConversion(constExpr, constExprType, termType, strict, context);
      });
    }

    // A constant value can be converted to a type it is representable by
    ThreeState representable = isRepresentable(constExprValue, constExprType, conversionType, strict, context);
    if (representable == ThreeState.YES) {
      return ThreeState.YES;
    }

    // "A value x of integer type can be converted to a value of string type."
    // A string can be converted to a slice of bytes or runes.
    if (GoTypeUtil.isIntegerType(constUnderlyingType, context) && GoTypeUtil.isString(conversionUnderlyingType, context) ||
        isValidStringToSlice(constUnderlyingType, conversionUnderlyingType, context)) {
      return ThreeState.YES;
    }

    // An UNSURE representability result is kept rather than turned into NO, so a constant whose
    // fit could not be decided is never reported.
    return representable == ThreeState.UNSURE ? ThreeState.UNSURE : ThreeState.NO;
  }

  /**
   * Determines whether an expression is representable by a value of given type.
   *
   * @param constExpr     expression to check representability
   * @param constExprType expression type
   * @param targetType    type to check representation by
   * @param strict        determines whether unnamed types should be compared "strictly" if enabled,
   *                      that is two unnamed types are considered identical only if they have the same literal representation
   *                      (unlike Go spec, which allows qualified type literals to be identical to their original types)
   * @param context       PSI context (usually used for resolving type references)
   * @return ThreeState.YES if expression is representable by target type
   * ThreeState.UNSURE if it's unclear if expression is representable by target type
   * ThreeState.NO otherwise
   */
  @NotNull
  public static ThreeState isRepresentable(
    @NotNull GoTypeOwner constExpr,
    @NotNull GoType constExprType,
    @NotNull GoType targetType,
    boolean strict,
    @Nullable PsiElement context
  ) {
    // Only expressions and constant definitions carry a value; for any other owner the value stays
    // null, and the overload below answers UNSURE.
    Value<?> value = null;
    if (constExpr instanceof GoExpression) {
      value = ((GoExpression)constExpr).getValue();
    }
    else if (constExpr instanceof GoConstDefinition) {
      value = ((GoConstDefinition)constExpr).getValue();
    }
    return isRepresentable(value, constExprType, targetType, strict, context);
  }

  /**
   * Determines whether a constant value is representable by another type.
   *
   * @param constExprValue constant value
   * @param constExprType  constant value type
   * @param targetType     type to check representation by
   * @param strict         determines whether unnamed types should be compared "strictly" if enabled,
   *                       that is two unnamed types are considered identical only if they have the same literal representation
   *                       (unlike Go spec, which allows qualified type literals to be identical to their original types)
   * @param context        PSI context (usually used for resolving type references)
   * @return ThreeState.YES if value is representable by target type
   * ThreeState.UNSURE if it's unclear if value is representable by target type
   * ThreeState.NO otherwise
   */
  @NotNull
  public static ThreeState isRepresentable(
    @Nullable Value<?> constExprValue,
    @NotNull GoType constExprType,
    @NotNull GoType targetType,
    boolean strict,
    @Nullable PsiElement context
  ) {
    if (constExprValue == null) {
      return ThreeState.UNSURE;
    }

    // The declared target is kept because type-parameter detection needs the declared type, while
    // the checks below use the underlying type.
    GoType originalType = targetType;
    targetType = targetType.getUnderlyingType(context);
    if (targetType instanceof GoCType) {
      return ThreeState.UNSURE;
    }

    // "x is an untyped constant representable by a value of type T"
    if (targetType instanceof GoInterfaceType) {
      if (GoTypeUtil.isTypeParameter(originalType, context)) {
        // Copied into a final local so the lambda can capture it, because constExprType is
        // reassigned further down.
        GoType constExprTypeFinal = constExprType;
        return getMostNegativeStateForTypeSet(((GoInterfaceType)targetType), termType -> {
          return isRepresentable(constExprValue, constExprTypeFinal, termType, strict, context);
        });
      }

      // A non-type-parameter interface target accepts the constant when its type implements the
      // interface.
      return fromBoolean(isImplementsInterface(targetType, constExprType, strict, context));
    }
    // A named target that does not resolve cannot be judged, so UNSURE is returned rather than a
    // false NO.
    if (targetType.getTypeReferenceExpression() != null && targetType.resolve(context) == null) {
      return ThreeState.UNSURE;
    }

    // From here on the source is compared by its underlying kind: bool, string, integer, float or
    // complex.
    constExprType = constExprType.getUnderlyingType(context);

    if (GoTypeUtil.isBoolean(constExprType, context)) {
      return fromBoolean(isBoolean(targetType, context));
    }
    if (GoTypeUtil.isString(constExprType, context)) {
      return fromBoolean(GoTypeUtil.isString(targetType, context));
    }
    if (GoTypeUtil.isIntegerType(constExprType, context)) {
      // getInteger may give null, for example when the constant does not fit a Java long, and such
      // values give UNSURE.
      Long integerValue = constExprValue.getInteger();
      if (integerValue == null) {
        return ThreeState.UNSURE;
      }

      if (GoTypeUtil.isIntegerType(targetType, context)) {
        // Integer limits decide the fit: with limits -128..127, the constant 300 gives NO and 100
        // gives YES.
        return checkIntegerToInteger(integerValue, targetType, context);
      }
      if (GoTypeUtil.isTypedFloatType(targetType, context)) {
        return fromBoolean(checkIntegerToFloat(integerValue, GoTypeUtil.isFloat32(targetType, context)));
      }
      if (GoTypeUtil.isTypedComplexType(targetType, context)) {
        // The complex64 flag selects the float32 check, since each part of a complex64 is a
        // float32.
        return fromBoolean(checkIntegerToFloat(integerValue, GoTypeUtil.isComplex64(targetType, context)));
      }
    }
    if (GoTypeUtil.isFloatType(constExprType, context)) {
      // The constant is read as a double here, so float constants are judged at double precision.
      Double doubleValue = constExprValue.getDouble();
      if (doubleValue == null) {
        return ThreeState.UNSURE;
      }

      if (GoTypeUtil.isIntegerType(targetType, context)) {
        return checkFloatToInteger(doubleValue, targetType, context);
      }
      if (GoTypeUtil.isTypedFloatType(targetType, context)) {
        return fromBoolean(checkFloatToFloat(doubleValue, GoTypeUtil.isFloat32(targetType, context)));
      }
      if (GoTypeUtil.isTypedComplexType(targetType, context)) {
        return fromBoolean(checkFloatToFloat(doubleValue, GoTypeUtil.isComplex64(targetType, context)));
      }
    }
    if (GoTypeUtil.isComplexType(constExprType, context)) {
      Complex complexValue = constExprValue.getComplex();
      if (complexValue == null) {
        return ThreeState.UNSURE;
      }

      if (GoTypeUtil.isIntegerType(targetType, context)) {
        // A complex constant fits an integer or float only when its imaginary part is zero: 3+0i
        // converted to int is judged as 3.0, while 3+1i gives NO.
        return complexValue.im() == 0 ? checkFloatToInteger(complexValue.re(), targetType, context) : ThreeState.NO;
      }
      if (GoTypeUtil.isTypedFloatType(targetType, context)) {
        return complexValue.im() == 0
               ? fromBoolean(checkFloatToFloat(complexValue.re(), GoTypeUtil.isFloat32(targetType, context)))
               : ThreeState.NO;
      }
      if (GoTypeUtil.isTypedComplexType(targetType, context)) {
        // Both parts are checked separately against the component width, so a complex64 needs real
        // and imaginary parts that are each finite as float32.
        boolean componentsCheck = checkFloatToFloat(complexValue.re(), GoTypeUtil.isComplex64(targetType, context)) &&
                                  checkFloatToFloat(complexValue.im(), GoTypeUtil.isComplex64(targetType, context));
        return fromBoolean(componentsCheck);
      }
    }

    // Any pairing not matched above, such as a string constant into an integer type, ends as NO.
    return ThreeState.NO;
  }

  @NotNull
  private static ThreeState checkIntegerToInteger(long integerConstValue, @NotNull GoType integerTargetType, @Nullable PsiElement context) {
    // Limits are the inclusive minimum and maximum of the integer type; when the width is unknown
    // the result is UNSURE.
    Pair<Long, Long> limits = GoTypeUtil.getIntegerTypeLimits(integerTargetType, context);
    if (limits  == null) {
      return ThreeState.UNSURE;
    }
    return fromBoolean(limits.first <= integerConstValue && integerConstValue <= limits.second);
  }

  private static boolean checkIntegerToFloat(long integerConstValue, boolean targetIsFloat32) {
    // Float32 targets, including complex64, are checked at float precision and all others at
    // double precision.
    return targetIsFloat32 && Float.isFinite(integerConstValue) || Double.isFinite(integerConstValue);
  }

  @NotNull
  private static ThreeState checkFloatToInteger(double floatConstValue, @NotNull GoType integerTargetType, @Nullable PsiElement context) {
    // Only finite whole numbers can become integers: 2.5 gives NO, while 4.0 passes, since
    // rint(4.0) equals 4.0.
    if (!(Double.isFinite(floatConstValue) && Math.rint(floatConstValue) == floatConstValue)) return ThreeState.NO;

    Pair<Long, Long> limits = GoTypeUtil.getIntegerTypeLimits(integerTargetType, context);
    if (limits == null) return ThreeState.UNSURE;

    // The long range is checked before the cast, because casting an out-of-range double to long
    // does not fail but clamps to the nearest long bound.
    if (!(Long.MIN_VALUE <= floatConstValue && floatConstValue <= Long.MAX_VALUE)) return ThreeState.NO;

    long integerConstValue = (long)floatConstValue;
    return fromBoolean(limits.first <= integerConstValue && integerConstValue <= limits.second);
  }

  private static boolean checkFloatToFloat(double floatConstValue, boolean targetIsFloat32) {
    // Only float32 targets can overflow here: narrowing 1e39 to float gives Infinity, so it is
    // rejected, while any finite double fits a 64-bit float.
    return !targetIsFloat32 || Float.isFinite(((float)floatConstValue));
  }

  /**
   * Applies the non-constant conversion rules in turn and stops at the first one that allows the
   * conversion. Assignability is tried first, nil is then refused, and the pointer, numeric,
   * string and slice rules follow. The slice-to-array forms are allowed only when the SDK supports
   * them. Type parameters are checked last, against the terms of their constraints.
   */
  private static boolean isValidNonConstExpressionConversion(
    @Nullable GoTypeOwner typeOwner,
    @NotNull GoType expressionType,
    @NotNull GoType conversionType,
    boolean strict,
    @Nullable PsiElement context
  ) {
    if (GoTypeUtil.isAssignable(conversionType, typeOwner, expressionType, strict)) {
      return true;
    }

    // Assignability already covered every valid target for nil, so any other nil conversion is
    // invalid.
    if (GoExpressionUtil.isNil(typeOwner)) {
      return false;
    }

    GoType exprUnderlyingType = expressionType.getUnderlyingType(context);
    GoType conversionUnderlyingType = conversionType.getUnderlyingType(context);

    boolean expressionIsTypeParameter = GoTypeUtil.isTypeParameter(expressionType, context);
    boolean conversionIsTypeParameter = GoTypeUtil.isTypeParameter(conversionType, context);

    // Type parameters are skipped here, because their underlying type is the constraint interface,
    // and two type parameters sharing a constraint are not thereby convertible.
    if (!expressionIsTypeParameter && !conversionIsTypeParameter &&
        GoTypeUtil.identical(exprUnderlyingType, conversionUnderlyingType, strict, true, context)) {
      return true;
    }

    // Pointer types (or aliases of them) are convertible if their base types are not type parameters
    // and have identical underlying types
    GoType exprPtrTypeBaseType = getBaseTypeIfPointerOrPointerAlias(expressionType, context);
    GoType conversionPtrTypeBaseType = getBaseTypeIfPointerOrPointerAlias(conversionType, context);
    boolean isIdenticalPtrBaseTypes = exprPtrTypeBaseType != null && conversionPtrTypeBaseType != null &&
                                      !GoTypeUtil.isTypeParameter(exprPtrTypeBaseType, context) &&
                                      !GoTypeUtil.isTypeParameter(conversionPtrTypeBaseType, context) &&
                                      GoTypeUtil.identical(
                                        exprPtrTypeBaseType.getUnderlyingType(context),
                                        conversionPtrTypeBaseType.getUnderlyingType(context),
                                        strict, true, context
                                      );
    if (isIdenticalPtrBaseTypes) {
      return true;
    }

    // "A non-constant value x of integer or floating-point type can be converted to any integer or float type"
    boolean isBothIntegerOrFloat =
      (GoTypeUtil.isIntegerType(exprUnderlyingType, context) || GoTypeUtil.isFloatType(exprUnderlyingType, context)) &&
      (GoTypeUtil.isIntegerType(conversionUnderlyingType, context) || GoTypeUtil.isFloatType(conversionUnderlyingType, context));
    if (isBothIntegerOrFloat) {
      return true;
    }

    // "A non-constant value x of complex type can be converted to any complex type."
    if (GoTypeUtil.isComplexType(exprUnderlyingType, context) && GoTypeUtil.isComplexType(conversionUnderlyingType, context)) {
      return true;
    }

    // "A value x of integer type or a slice of bytes or runes can be converted to a string type."
    boolean isValidToString = GoTypeUtil.isString(conversionUnderlyingType, context) && (
      GoTypeUtil.isIntegerType(exprUnderlyingType, context) ||
      GoTypeUtil.isByteSlice(exprUnderlyingType, context) ||
      GoTypeUtil.isRuneSlice(exprUnderlyingType, context)
    );
    if (isValidToString) {
      return true;
    }

    if (isValidStringToSlice(exprUnderlyingType, conversionUnderlyingType, context)) {
      return true;
    }

    // The slice-to-array rules need both the configured SDK and the file's target version to
    // support them; a file with no target version follows the SDK alone.
    GoSdk sdk = GoSdkService.getInstance(expressionType.getProject()).getSdk(GoUtil.module(context));
    if (sdk.supportsSliceToArrayPointerConversion()) {
      GoSdkVersion targetGoSdkVersion = fileSDKVersion(typeOwner, expressionType, context);
      if ((targetGoSdkVersion == null || targetGoSdkVersion.supportsSliceToArrayPointerConversion()) &&
          isValidSliceToArrayPointer(exprUnderlyingType, conversionUnderlyingType, strict, context)) {
        return true;
      }
    }

    if (sdk.supportsSliceToArrayConversion()) {
      GoSdkVersion targetGoSdkVersion = fileSDKVersion(typeOwner, expressionType, context);
      if ((targetGoSdkVersion == null || targetGoSdkVersion.supportsSliceToArrayConversion()) &&
          isValidSliceToArray(exprUnderlyingType, conversionUnderlyingType, strict, context)) {
        return true;
      }
    }

    // Type parameters are checked by recursing over the terms of their constraints: on both sides
    // when both are parameters, else on the side that is one.
    if (expressionIsTypeParameter && conversionIsTypeParameter) {
      return matchTypeConstraints(expressionType.getUnderlyingType(context), context, expressionTypeTerm -> {
        return matchTypeConstraints(conversionType.getUnderlyingType(context), context, conversionTypeTerm -> {
          return isValidNonConstExpressionConversion(typeOwner, expressionTypeTerm, conversionTypeTerm, strict, context);
        });
      });
    }
    else if (expressionIsTypeParameter) {
      return matchTypeConstraints(expressionType.getUnderlyingType(context), context, t -> {
        return isValidNonConstExpressionConversion(typeOwner, t, conversionType, strict, context);
      });
    }
    else if (conversionIsTypeParameter) {
      return matchTypeConstraints(conversionType.getUnderlyingType(context), context, t -> {
        return isValidNonConstExpressionConversion(typeOwner, expressionType, t, strict, context);
      });
    }

    return false;
  }

  @Nullable
  private static GoSdkVersion fileSDKVersion(@Nullable GoTypeOwner typeOwner, @NotNull GoType exprType, @Nullable PsiElement context) {
    PsiFile file = context != null
                   ? context.getContainingFile()
                   : ObjectUtils.notNull(typeOwner, exprType).getContainingFile();

    return GoTargetSdkVersionProvider.getTargetGoSdkVersion(file);
  }

  /**
   * Accepts only a string source with a byte-slice or rune-slice target, for example converting a
   * string to []byte.
   */
  private static boolean isValidStringToSlice(@Nullable GoType from, @Nullable GoType to, @Nullable PsiElement context) {
    return isString(from, context) && (isByteSlice(to, context) || isRuneSlice(to, context));
  }

  @Nullable
  private static GoType getBaseTypeIfPointerOrPointerAlias(@NotNull GoType type, @Nullable PsiElement context) {
    while (type != null && !(type instanceof GoPointerType)) {
      PsiElement resolve = type.resolve(context);
      GoTypeSpec typeSpec = resolve instanceof GoTypeSpec ? (GoTypeSpec)resolve : null;
      // Only aliases are followed: with type P = *T the loop reaches *T, while a defined type such
      // as type Q *T stops the walk.
      type = typeSpec != null && typeSpec.isTypeAlias() ? typeSpec.getSpecType().getType() : null;
    }

    return GoTypeUtil.getBasePointerType(type, context);
  }

  private static boolean isValidSliceToArrayPointer(@Nullable GoType from, @Nullable GoType to, boolean strict, @Nullable PsiElement context) {
    // Can't compare when one of the types is unresolved.
    if (from == null || to == null) return !strict;

    GoArrayOrSliceType sliceType = tryCast(from, GoArrayOrSliceType.class);
    if (sliceType == null || sliceType.isArray()) return false;

    GoType baseTypeOfPointer = getBaseTypeIfPointerOrPointerAlias(to, context);

    GoType baseUType = baseTypeOfPointer != null ? baseTypeOfPointer.getUnderlyingType(context) : null;
    GoArrayOrSliceType arrayType = tryCast(baseUType, GoArrayOrSliceType.class);
    if (arrayType == null || !arrayType.isArray()) return false;

    return identical(sliceType.getType(), arrayType.getType(), strict, context);
  }

  private static boolean isValidSliceToArray(@Nullable GoType from, @Nullable GoType to, boolean strict, @Nullable PsiElement context) {
    // Can't compare when one of the types is unresolved.
    if (from == null || to == null) return !strict;

    GoArrayOrSliceType sliceType = tryCast(from, GoArrayOrSliceType.class);
    if (sliceType == null || sliceType.isArray()) return false;

    GoArrayOrSliceType arrayType = tryCast(to, GoArrayOrSliceType.class);
    if (arrayType == null || !arrayType.isArray()) return false;

    return identical(sliceType.getType(), arrayType.getType(), strict, context);
  }

  /**
   * Combines two states so that NO beats UNSURE and UNSURE beats YES: YES with UNSURE gives
   * UNSURE, and UNSURE with NO gives NO.
   */
  private static ThreeState mostNegative(@NotNull ThreeState s1, @NotNull ThreeState s2) {
    return s1 == ThreeState.NO || s2 == ThreeState.NO ? ThreeState.NO
                                                      : s1 == ThreeState.UNSURE ? ThreeState.UNSURE : s2;
  }

  @NotNull
  private static ThreeState getMostNegativeStateForTypeSet(
    @NotNull GoInterfaceType constraintType,
    @NotNull Function<@NotNull GoType, @NotNull ThreeState> termStateFn
  ) {
    GoTypeSet typeSet = computeTypeSet(constraintType, ResolveState.initial());
    if (typeSet == null) return ThreeState.UNSURE;
    GoTypeSet.Terms termsTypeSet = tryCast(typeSet, GoTypeSet.Terms.class);
    if (termsTypeSet == null) return ThreeState.NO;
    List<GoAbstractConstraintTerm> terms = termsTypeSet.getTerms();
    if (terms.isEmpty()) return ThreeState.NO;

    var result = ThreeState.YES;
    for (GoAbstractConstraintTerm term : terms) {
      GoType termType = term.getType();
      ThreeState termState = termStateFn.apply(termType);
      result = mostNegative(result, termState);
      // Once a term gives NO the result cannot get worse, so the remaining terms are skipped.
      if (termState == ThreeState.NO) {
        break;
      }
    }

    return result;
  }
}
