/*
 * Reports invalid Go index and slice expressions as the PSI tree is visited, registering each
 * problem in the holder given to the constructor. visitIndexOrSliceExpr resolves the operand's
 * type and underlying type in a substitution context. doCheck then tests whether the operand can
 * be indexed or sliced, and whether a map key is assignable. For other operands it checks that
 * each index is an integer that is non-negative and within a known length, and that constant
 * indices ascend. A bad operand or a map operand ends the check early, but several index problems
 * can be reported for one expression.
 */
package com.selradex.highlighting.legacyErrorInspections;

import com.selradex.i18n.GoBundle;
import com.selradex.inspections.core.GoInspectionMessage;
import com.selradex.inspections.core.GoInspectionProblemUtil;
import com.selradex.inspections.core.GoProblemsHolder;
import com.selradex.psi.GoArrayOrSliceType;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoIndexOrSliceExpr;
import com.selradex.psi.GoMapType;
import com.selradex.psi.GoType;
import com.selradex.psi.GoVisitor;
import com.selradex.psi.impl.GoCType;
import com.selradex.psi.impl.GoExpressionUtil;
import com.selradex.psi.impl.GoLightType;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.psi.impl.GoPsiUtil;
import com.selradex.psi.impl.GoReferenceBase;
import com.selradex.psi.impl.GoTypeUtil;
import com.selradex.psi.impl.typesCompatibility.GoTypeCheckResult;
import com.selradex.psi.impl.typesCompatibility.GoTypesNotCompatible;
import com.selradex.util.Value;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.Trinity;
import com.intellij.psi.PsiElement;
import com.intellij.usageView.UsageViewUtil;
import com.intellij.util.ThreeState;
import com.intellij.util.containers.ContainerUtil;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoInvalidIndexOrSliceExpressionInspection extends GoVisitor {
  @NotNull private final GoProblemsHolder myHolder;

  public GoInvalidIndexOrSliceExpressionInspection(@NotNull GoProblemsHolder holder) {
    myHolder = holder;
  }

  @Override
  public void visitIndexOrSliceExpr(@NotNull GoIndexOrSliceExpr o) {
    super.visitIndexOrSliceExpr(o);
    // Expressions with a type in the brackets, and calls or conversions with type instantiation,
    // are not checked here.
    if (o.getType() != null || GoPsiUtil.isCallOrConversionWithTypeInstantiation(o)) return;
    GoExpression expr = o.getExpression();
    GoType type = expr != null ? expr.getGoType(null) : null;
    if (type == null) return;
    // This context is passed to every later type query, so underlying types resolve relative to
    // the operand.
    PsiElement context = GoReferenceBase.getSubstitutionContextOrSelf(expr);
    GoType underlyingType = type.getUnderlyingType(context);
    doCheck(o, expr, type, underlyingType, context);
  }

  private void doCheck(@NotNull GoIndexOrSliceExpr o, GoExpression expr, GoType type, GoType underlyingType, @NotNull PsiElement context) {
    // Operands whose underlying type is a GoCType are not checked at all.
    if (underlyingType instanceof GoCType) return;

    boolean slice = !o.isIndexExpression();
    // Slicing has its own operand rule, because an array must also be addressable; indexing needs
    // only an iterable, indexed underlying type.
    boolean operandIsOk = slice
                          ? isValidSliceExpressionOperand(expr, underlyingType, context)
                          : GoTypeUtil.isIterableAndIndexed(underlyingType, context);
    if (!operandIsOk) {
      GoInspectionMessage message = slice
                                    ? GoInspectionProblemUtil.message("go.inspection.problem.cannot.slice", GoInspectionProblemUtil.code(expr),
                                                                 GoInspectionProblemUtil.code(type.getPresentationText()))
                                    : GoInspectionProblemUtil
                                      .message("go.inspection.problem.type.does.not.support.indexing", GoInspectionProblemUtil.code(o),
                                               GoInspectionProblemUtil.code(type.getPresentationText()));
      myHolder.registerProblem(expr, message);
      return;
    }
    Trinity<GoExpression, GoExpression, GoExpression> indices = o.getIndices();
    // With neither a low bound nor an index, as in s[:], there is nothing to check.
    if (indices.first == null && indices.second == null) return;
    if (indices.first != null) {
      // For a map the single index is a key: it is checked only for assignability to the key type,
      // and the return skips every bound and order check, whether or not the key was reported.
      GoType mapKeyType = GoTypeUtil.getMapKeyType(underlyingType, context);
      if (mapKeyType != null) {
        GoTypeCheckResult result = GoTypeUtil.checkAssignable(mapKeyType, indices.first, false);
        if (result instanceof GoTypesNotCompatible) {
          GoInspectionMessage message = GoTypeCheckingUtil.commonErrorDescription(indices.first, mapKeyType, result);
          GoTypeCheckingUtil.registerProblem(myHolder, indices.first, message, mapKeyType, result);
        }
        return;
      }
    }
    // Bounds are measured on the pointed-to type, so indexing a pointer to an array uses the
    // array's length.
    GoType iterableType = GoPsiImplUtil.unwrapPointerIfNeeded(type);
    if (iterableType == null) return;
    String iterableTypeDescription = UsageViewUtil.getType(iterableType);
    GoType iterableUnderlyingType = iterableType.getUnderlyingType(context);
    // A length of -1 means unknown and turns off the out-of-bounds checks in checkIndex.
    int length = getLength(iterableUnderlyingType, expr, context);
    // True for every non-string operand, and for a string only when the operand is constant;
    // getSeverity uses it to choose between full and weak highlighting.
    boolean constantLength = !GoTypeUtil.isString(iterableUnderlyingType, context) || expr.isConstant();
    checkIndex(indices.first, context, iterableTypeDescription, length, slice, constantLength);
    checkIndex(indices.second, context, iterableTypeDescription, length, slice, constantLength);
    checkIndex(indices.third, context, iterableTypeDescription, length, slice, constantLength);
    // Order is checked even when single indices were already reported above.
    if (!isCorrectOrder(indices)) {
      myHolder.registerProblem(o, indices.third == null 
                                       ? GoInspectionProblemUtil.message("go.inspection.problem.invalid.low.high.indices")
                                       : GoInspectionProblemUtil.message("go.inspection.problem.invalid.low.high.max.indices"));
    }
  }

  /**
   * Maps can never be sliced, and arrays only when the operand is addressable; every other type
   * follows the indexing rule.
   */
  private static boolean isValidSliceExpressionOperand(@NotNull GoExpression operand, @Nullable GoType underlyingType,
                                                       @NotNull PsiElement context) {
    if (underlyingType instanceof GoMapType) return false;
    if (GoTypeUtil.isArray(underlyingType, operand)) return GoExpressionUtil.isAddressable(operand, context);
    return GoTypeUtil.isIterableAndIndexed(underlyingType, GoReferenceBase.getSubstitutionContextOrSelf(operand));
  }

  /**
   * A missing or untyped index is skipped. An untyped constant must be representable as int, and a
   * typed index must have an integer or GoCType underlying type. Only then are constant values
   * checked for sign and bounds.
   */
  private void checkIndex(@Nullable GoExpression expr, @NotNull PsiElement context, @NotNull String iterableTypeText, int length,
                          boolean slice, boolean constantLength) {
    GoType type = expr != null ? expr.getGoType(null) : null;
    if (type == null) return;
    if (type instanceof GoLightType.LightUntypedType && expr.isConstant()) {
      Value<?> value = expr.getValue();
      // Only a definite NO is reported; an uncertain answer lets the later checks run.
      if (value != null && ThreeState.NO == GoInvalidExpressionConversionInspection.isRepresentable(value, type, GoLightType.getIntType(expr),
                                                                                                   false, context)) {
        myHolder.registerProblem(expr, invalidIndexMessage(expr, iterableTypeText, slice,
                                                           GoBundle.message("go.inspection.problem.must.be.representable.by.int")));
        return;
      }
    }
    else {
      GoType underlyingType = type.getUnderlyingType(context);
      if (underlyingType instanceof GoCType || GoTypeUtil.isIntegerType(underlyingType, context)) {
        // fall down to next checks
      }
      else {
        myHolder.registerProblem(expr, invalidIndexMessage(expr, iterableTypeText, slice,
                                                           GoBundle.message("go.inspection.problem.must.be.of.integer.type")));
        return;
      }
    }

    // Indices without a constant integer value stop here, so only constants get the sign and bound
    // checks.
    Long index = getIntegerValue(expr);
    if (index == null) return;

    if (index < 0) {
      GoInspectionMessage message = invalidIndexMessage(expr, iterableTypeText, slice,
                                                        GoBundle.message("go.inspection.problem.must.be.non.negative"));
      myHolder.registerProblem(expr, message, getSeverity(expr, constantLength));
      return;
    }
    // A slice bound may equal the length but an index may not: for [5]int, a[5] is reported,
    // a[2:5] is not, and a[2:6] is.
    int high = slice ? length + 1 : length;
    if (length >= 0 && index >= high) {
      // Only a type description equal to "string" gets the string wording; every other operand
      // gets the array wording.
      if ("string".equals(iterableTypeText)) {
        GoInspectionMessage message = invalidIndexMessage(expr, iterableTypeText, slice,
                                                          GoBundle.message("go.inspection.problem.out.of.bounds.for.string", length));
        myHolder.registerProblem(expr, message, getSeverity(expr, constantLength));
        return;
      }
      GoInspectionMessage message = invalidIndexMessage(expr, iterableTypeText, slice,
                                                        GoBundle.message("go.inspection.problem.out.of.bounds.for.array", length));
      myHolder.registerProblem(expr, message, getSeverity(expr, constantLength));
    }
  }

  /**
   * Collects only the indices that have constant integer values, then compares neighbours in that
   * list. In s[1:x:0], x is skipped, so 1 is compared with 0 and the order is reported as wrong;
   * with fewer than two constants there is nothing to compare.
   */
  private static boolean isCorrectOrder(@NotNull Trinity<GoExpression, GoExpression, GoExpression> indices) {
    ArrayList<Long> indexValues = new ArrayList<>(3);
    ContainerUtil.addIfNotNull(indexValues, getIntegerValue(indices.first));
    ContainerUtil.addIfNotNull(indexValues, getIntegerValue(indices.second));
    ContainerUtil.addIfNotNull(indexValues, getIntegerValue(indices.third));
    if (indexValues.size() == 2) return isLessOrEqual(indexValues.get(0), indexValues.get(1));
    if (indexValues.size() == 3) {
      return isLessOrEqual(indexValues.get(0), indexValues.get(1)) && isLessOrEqual(indexValues.get(1), indexValues.get(2));
    }
    return true;
  }

  @Nullable
  private static Long getIntegerValue(@Nullable GoExpression expr) {
    Value value = expr != null ? expr.getValue() : null;
    // A constant that is not an integer yields null here, so it counts as having no value.
    return value != null ? value.getInteger() : null;
  }

  private static boolean isLessOrEqual(@Nullable Long left, @Nullable Long right) {
    return left == null || right == null || left <= right;
  }

  @NotNull
  private static GoInspectionMessage invalidIndexMessage(@NotNull GoExpression index,
                                                    @NotNull @NlsSafe String iterableTypeText,
                                                    boolean slice,
                                                    @NotNull @NlsSafe String details) {
    // Slice messages leave out the operand's type text; index messages include it.
    GoInspectionMessage message = slice
                             ? GoInspectionProblemUtil.message("go.inspection.problem.invalid.slice.index", GoInspectionProblemUtil.code(index),
                                                          details)
                             : GoInspectionProblemUtil.message("go.inspection.problem.invalid.iterable.index", iterableTypeText,
                                                          GoInspectionProblemUtil.code(index), details);
    return message;
  }

  @NotNull
  private static ProblemHighlightType getSeverity(@NotNull GoExpression expr, boolean constantLength) {
    // Full severity needs both a constant index and a constant length. For example, s[-1] on a
    // string variable s has constantLength false and so gets only a weak warning.
    ProblemHighlightType type = constantLength && expr.isConstant()
                                ? ProblemHighlightType.GENERIC_ERROR_OR_WARNING
                                : ProblemHighlightType.WEAK_WARNING;
    return type;
  }

  /**
   * Array or slice types give their own length. A constant string gives its UTF-8 byte count, so
   * "héllo" gives 6. Anything else gives -1.
   */
  private static int getLength(@Nullable GoType type, @NotNull GoExpression expr, @NotNull PsiElement context) {
    if (type instanceof GoArrayOrSliceType) return ((GoArrayOrSliceType)type).getLength();
    if (GoTypeUtil.isString(type, context)) {
      Value value = expr.getValue();
      String stringValue = value != null ? value.getString() : null;
      return stringValue != null ? stringValue.getBytes(StandardCharsets.UTF_8).length : -1;
    }
    return -1;
  }
}
