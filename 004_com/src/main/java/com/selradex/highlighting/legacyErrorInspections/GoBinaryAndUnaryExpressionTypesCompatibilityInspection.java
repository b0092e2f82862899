/*
 * Reports Go type errors for operators, assignments, sends and increments by visiting PSI nodes
 * and registering problems on the holder given to the constructor. Unary, send and inc/dec nodes
 * are checked directly. Binary expressions and compound assignments go through the operand-pair
 * checkTypesCompatibility, which runs in order: C-type skip, nil handling, type mismatch, untyped
 * constant conversion, shift-count or right-operand check, then left-operand check. Plain
 * assignments and declarations go through processAssignments, which pairs left elements with
 * right-hand types and feeds each pair to an assignability check. Every visit computes a
 * substitution context once and threads it through all type queries.
 */
package com.selradex.highlighting.legacyErrorInspections;

import com.selradex.GoTypes;
import com.selradex.i18n.GoBundle;
import com.selradex.inspections.core.GoInspectionMessage;
import com.selradex.inspections.core.GoInspectionProblemUtil;
import com.selradex.inspections.core.GoProblemsHolder;
import com.selradex.psi.GoAssignmentStatement;
import com.selradex.psi.GoBinaryExpr;
import com.selradex.psi.GoChannelType;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoIncDecStatement;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoSendStatement;
import com.selradex.psi.GoShortVarDeclaration;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeOwner;
import com.selradex.psi.GoUnaryExpr;
import com.selradex.psi.GoVarOrConstSpec;
import com.selradex.psi.GoVisitor;
import com.selradex.psi.impl.GoCType;
import com.selradex.psi.impl.GoExpressionUtil;
import com.selradex.psi.impl.GoLightType;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.psi.impl.GoReferenceBase;
import com.selradex.psi.impl.GoTypeUtil;
import com.selradex.psi.impl.typesCompatibility.GoTypeCheckResult;
import com.selradex.psi.impl.typesCompatibility.GoTypesCompatible;
import com.selradex.psi.impl.typesCompatibility.GoTypesNotCompatible;
import com.selradex.sdk.GoSdkUtil;
import com.selradex.sdk.GoSdkVersion;
import com.selradex.util.Complex;
import com.selradex.util.Value;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.util.ThreeState;
import com.intellij.util.containers.ContainerUtil;

import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoBinaryAndUnaryExpressionTypesCompatibilityInspection extends GoVisitor {
  /**
   * Arithmetic * and / with their compound forms; isOperatorApplicableToType requires a numeric
   * underlying type for these, the same as for minus.
   */
  private static final TokenSet MUL_OP = TokenSet.create(GoTypes.MUL, GoTypes.MUL_ASSIGN, GoTypes.QUOTIENT, GoTypes.QUOTIENT_ASSIGN);
  /**
   * Shift operators are exempt from the mismatch test and from untyped constant conversion,
   * because the right operand is a shift count checked by getInvalidShiftCountError.
   */
  private static final TokenSet SHIFT_OP = TokenSet.create(GoTypes.SHIFT_LEFT, GoTypes.SHIFT_LEFT_ASSIGN, GoTypes.SHIFT_RIGHT, GoTypes.SHIFT_RIGHT_ASSIGN);
  /**
   * Logical || and && need boolean operands, and like comparisons they count as mismatched only
   * when neither operand type is assignable to the other.
   */
  private static final TokenSet BOOL_OP = TokenSet.create(GoTypes.COND_OR, GoTypes.COND_AND);
  /**
   * Plus is kept apart from minus because its operand test is GoTypeUtil.isPlusable rather than a
   * numeric test.
   */
  private static final TokenSet PLUS_OP = TokenSet.create(GoTypes.PLUS, GoTypes.PLUS_ASSIGN);
  private static final TokenSet MINUS_OP = TokenSet.create(GoTypes.MINUS, GoTypes.MINUS_ASSIGN);
  /**
   * Equality operators are judged on the full operand type via isComparable, not on the underlying
   * type.
   */
  private static final TokenSet COMPARE_OP = TokenSet.create(GoTypes.EQ, GoTypes.NOT_EQ);
  /**
   * Ordered comparisons; with a nil operand they are always reported as undefined, even when ==
   * against nil would be allowed.
   */
  private static final TokenSet ORDERED_COMPARE_OP = TokenSet.create(GoTypes.LESS, GoTypes.LESS_OR_EQUAL, GoTypes.GREATER, GoTypes.GREATER_OR_EQUAL);
  /**
   * Integer-only operators, including % and &^; besides integer types they also accept untyped
   * integers and C types.
   */
  private static final TokenSet INTEGER_OP = TokenSet.create(GoTypes.BIT_OR, GoTypes.BIT_OR_ASSIGN, GoTypes.BIT_XOR, GoTypes.BIT_XOR_ASSIGN,
                                                             GoTypes.BIT_CLEAR, GoTypes.BIT_CLEAR_ASSIGN, GoTypes.REMAINDER, GoTypes.REMAINDER_ASSIGN,
                                                             GoTypes.BIT_AND, GoTypes.BIT_AND_ASSIGN);

  /**
   * Sole sink for every problem this visitor finds; the visitor keeps no other state.
   */
  @NotNull
  private final GoProblemsHolder myHolder;

  public GoBinaryAndUnaryExpressionTypesCompatibilityInspection(@NotNull GoProblemsHolder holder) {
    myHolder = holder;
  }

  @Override
  public void visitUnaryExpr(@NotNull GoUnaryExpr o) {
    // The operator can be absent in incomplete code; nothing is checked then.
    PsiElement operator = o.getOperator();
    if (operator == null) return;
    GoExpression expression = o.getExpression();
    GoType type = expression != null ? expression.getGoType(null) : null;
    // The substitution context is computed once and passed to every core-type and type-predicate
    // query below.
    PsiElement context = GoReferenceBase.getSubstitutionContextOrSelf(o);
    GoType coreType = type != null ? GoTypeUtil.getCoreType(type, context) : null;
    // An unknown operand type or a C core type ends the check without a report.
    if (type == null || coreType instanceof GoCType) {
      return;
    }
    IElementType operatorType = operator.getNode().getElementType();

    // Applicability is only tested when a core type exists; the message text is the operator
    // followed by the type, for example "! int". The arrow operator always passes this test,
    // because isOperatorApplicableToUnaryExpressionType returns true for it, so receives always
    // reach the branch below.
    if (coreType != null && !isOperatorApplicableToUnaryExpressionType(operatorType, coreType, context)) {
      String text = operator.getText() + " " + type.getPresentationText();
      GoInspectionMessage description = GoInspectionProblemUtil.message("go.inspection.problem.invalid.unary.operation", text);
      myHolder.registerProblem(o, description);
    }
    else if (operatorType == GoTypes.ARROW) {
      // A receive is valid from a channel unless its direction is send-only; bidirectional and
      // receive-only channels produce no report.
      if (coreType instanceof GoChannelType) {
        GoPsiImplUtil.ChannelDirection direction = ((GoChannelType)coreType).getDirection();

        if (direction == GoPsiImplUtil.ChannelDirection.SEND) {
          GoInspectionMessage text = GoInspectionProblemUtil.message("go.inspection.problem.receive.from.send.only.type", o.getText(), type.getPresentationText());
          myHolder.registerProblem(o, text);
        }
      }
      else if (coreType != null) {
        GoInspectionMessage description = GoInspectionProblemUtil.message("go.inspection.problem.receive.from.non.chan.type", o.getText(), type.getPresentationText());
        myHolder.registerProblem(o, description);
      }
      else {
        GoInspectionMessage descr = GoInspectionProblemUtil.message("go.inspection.problem.receive.no.core.type", o.getText(), expression.getText(), type.getText());
        myHolder.registerProblem(o, descr);
      }
    }
  }

  @Override
  public void visitBinaryExpr(@NotNull GoBinaryExpr o) {
    PsiElement operator = o.getOperator();

    // A binary expression without an operator is skipped; otherwise the whole expression is the
    // element problems are reported on.
    if (operator != null) {
      checkTypesCompatibility(o.getLeft(), o.getRight(), operator, o, GoReferenceBase.getSubstitutionContextOrSelf(o));
    }
  }

  @Override
  public void visitVarOrConstSpec(@NotNull GoVarOrConstSpec o) {
    // Only specs with an explicit type are checked, since without one the definitions take their
    // types from the values.
    if (o.getType() == null) {
      return;
    }
    PsiElement context = GoReferenceBase.getSubstitutionContextOrSelf(o);
    // Passing true keeps blank definitions in the check, because processAssignments skips blank
    // names only when this flag is false.
    checkTypesCompatibility(o.getDefinitionList(), o.getExpressionList(), true, context);
  }

  @Override
  public void visitShortVarDeclaration(@NotNull GoShortVarDeclaration o) {
    PsiElement context = GoReferenceBase.getSubstitutionContextOrSelf(o);
    // Passing false makes processAssignments skip blank names such as _ on the left.
    checkTypesCompatibility(o.getVarDefinitionList(), o.getExpressionList(), false, context);
  }

  @Override
  public void visitAssignmentStatement(@NotNull GoAssignmentStatement o) {
    PsiElement operator = o.getAssignOp().getOperator();
    if (operator == null) return;
    PsiElement context = GoReferenceBase.getSubstitutionContextOrSelf(o);

    //assign
    if (operator.getNode().getElementType() == GoTypes.ASSIGN) {
      // Plain = is an assignability check per left/right pair.
      checkTypesCompatibility(o.getLeftHandExprList().getExpressionList(), o.getExpressionList(), false, context);
    }
    else {
      // Compound operators such as += are checked as binary operations, pairing each left
      // expression with its right value and reporting on the whole statement; for example x += "a"
      // with x of type int is checked like x + "a".
      processAssignments(o.getLeftHandExprList().getExpressionList(), o.getExpressionList(), 
                         (assignmentInfo) -> checkTypesCompatibility(assignmentInfo.left, assignmentInfo.right, operator,  o, context), 
                         false, context);
    }
  }

  @Override
  public void visitSendStatement(@NotNull GoSendStatement o) {
    GoExpression channelExpression = o.getChannelExpression();
    GoType type = channelExpression.getGoType(null);
    PsiElement context = GoReferenceBase.getSubstitutionContextOrSelf(o);
    // Channel-ness is decided on the core type, so a named or constrained channel type still
    // qualifies.
    GoType underlyingType = type != null ? GoTypeUtil.getCoreType(type, context) : null;

    if (underlyingType instanceof GoChannelType) {
      checkSendExpressionType(o, (GoChannelType)underlyingType);
    }
    else if (type != null) {
      GoInspectionMessage descr = GoInspectionProblemUtil.message("go.inspection.problem.send.to.non.chan.type", o.getText(), type.getPresentationText());
      myHolder.registerProblem(o, descr);
    }
  }

  private void checkSendExpressionType(@NotNull GoSendStatement sendStatement, @NotNull GoChannelType channelType) {
    GoPsiImplUtil.ChannelDirection direction = channelType.getDirection();

    // Sending on a receive-only channel is reported and the value check is skipped, since one
    // error per statement is enough.
    if (direction == GoPsiImplUtil.ChannelDirection.RECEIVE) {
      GoInspectionMessage descr = GoInspectionProblemUtil.message("go.inspection.problem.send.to.receive.only.type", sendStatement.getText(), channelType.getPresentationText());
      myHolder.registerProblem(sendStatement, descr);
      return;
    }

    GoType expectedType = channelType.getType();
    GoExpression sendExpression = sendStatement.getSendExpression();

    // An incomplete statement without a value has nothing to compare against the element type.
    if (sendExpression == null) {
      return;
    }

    // The value must be assignable to the channel element type; an unknown element type yields a
    // null result, which is not an incompatibility and so reports nothing.
    GoTypeCheckResult result = expectedType != null ? GoTypeUtil.checkAssignable(expectedType, sendExpression, false) : null;
    if (result instanceof GoTypesNotCompatible) {
      GoInspectionMessage commonErrorDescription = GoTypeCheckingUtil.commonErrorDescription(sendExpression, expectedType, result);
      GoTypeCheckingUtil.registerProblem(myHolder, sendExpression, commonErrorDescription, expectedType, result);
    }
  }

  @Override
  public void visitIncDecStatement(@NotNull GoIncDecStatement o) {
    GoExpression expression = o.getExpression();
    GoType type = expression.getGoType(null);
    PsiElement context = GoReferenceBase.getSubstitutionContextOrSelf(o);
    // Unlike the unary and send checks, this uses the underlying type rather than the core type.
    GoType underlyingType = type != null ? type.getUnderlyingType(context) : null;

    // Unknown types, C types and numeric types are accepted; anything else, such as a string, is
    // reported on the operand rather than on the statement.
    if (underlyingType == null ||
        underlyingType instanceof GoCType ||
        GoTypeUtil.isNumericType(underlyingType, context)) {
      return;
    }

    GoInspectionMessage text = GoInspectionProblemUtil.message("go.inspection.problem.invalid.inc.dec.operation", o.getText(), type.getPresentationText());
    myHolder.registerProblem(expression, text);
  }

  private void checkTypesCompatibility(@NotNull List<? extends GoTypeOwner> leftElements, @NotNull List<GoExpression> rightElements,
                                       boolean skipBlank, @Nullable PsiElement context) {
    // The right type comes from processAssignments and can differ from the right expression's own
    // type, for example the bool half of a comma-ok form.
    processAssignments(leftElements, rightElements, assignmentInfo -> {
      GoType leftType = assignmentInfo.left.getGoType(null);
      GoType rightType = assignmentInfo.rightType;

      // Unknown types on either side are not reported, to avoid errors caused by unresolved code.
      if (leftType == null || rightType == null){
        return;
      }

      GoTypeCheckResult result = GoTypeUtil.checkAssignable(leftType, assignmentInfo.right, rightType, context, false);

      if (result instanceof GoTypesCompatible) return;

      // When one right expression supplies several values, the message names the left expression
      // and its type, and the problem is reported on the shared right expression.
      if (assignmentInfo.multipleAssignment) {
        String leftHandExpressionPresenter = GoBundle.message("go.inspection.problem.expression.with.type", assignmentInfo.left.getText(),
                                                           leftType.getPresentationText());
        GoInspectionMessage description = GoInspectionProblemUtil.message("go.inspection.problem.cannot.assign.in.multiple.assignment",
                                                rightType.getPresentationText(), leftHandExpressionPresenter);
        GoTypeCheckingUtil.registerProblem(myHolder, assignmentInfo.right, description, leftType, result);
      }
      else {
        GoInspectionMessage errorDescription = GoTypeCheckingUtil.commonErrorDescription(assignmentInfo.right, rightType, leftType, result);
        GoTypeCheckingUtil.registerProblem(myHolder, assignmentInfo.right, errorDescription, leftType, result);
      }
    }, skipBlank, context);
  }

  private void checkTypesCompatibility(@NotNull GoTypeOwner left,
                                       @Nullable GoExpression right,
                                       @NotNull PsiElement operator,
                                       @NotNull PsiElement elementToReport,
                                       @Nullable PsiElement context) {
    // The left side may be a definition, not only an expression; several later steps apply only
    // when it is a GoExpression.
    GoType leftType = left.getGoType(null);
    GoType leftUnderlyingType = leftType != null ? leftType.getUnderlyingType(context) : null;

    // Operations involving C types are not checked on either side.
    if (leftUnderlyingType instanceof GoCType) return;

    GoType rightType = right != null ? right.getGoType(null) : null;
    GoType rightUnderlyingType = rightType != null ? rightType.getUnderlyingType(context) : null;

    if (rightUnderlyingType instanceof GoCType) return;

    //nil
    if (!processNil(left, right, operator, context)) {
      return;
    }

    IElementType operatorType = operator.getNode().getElementType();

    // A mismatch is reported once for the whole element and ends the check, so operator
    // applicability is not also reported.
    if (isTypesMismatch(leftType, leftUnderlyingType, rightType, rightUnderlyingType, operatorType, left)) {
      GoInspectionMessage description = GoInspectionProblemUtil.message("go.inspection.problem.invalid.operation.mismatched.types", elementToReport.getText(),
                                                           leftType.getPresentationText(), rightType.getPresentationText());
      myHolder.registerProblem(elementToReport, description);
      return;
    }

    // Untyped numeric constants meet a typed numeric operand here; for example, with x of type
    // int, x + 1.5 fails canBeConverted and reports that the constant cannot be converted.
    if (rightUnderlyingType != null && leftUnderlyingType != null) {
      if (!SHIFT_OP.contains(operatorType)) {
        //Convert untyped constants
        if (GoTypeUtil.isUntypedNumericType(leftUnderlyingType) && isTypedNumericType(rightUnderlyingType, context) && left instanceof GoExpression) {
          if (!canBeConverted((GoExpression)left, leftUnderlyingType, rightUnderlyingType, context)) {
            registerConstantConvertProblem(elementToReport, left, rightUnderlyingType);
            return;
          }
          else {
            // After a successful conversion the constant is treated as having the typed operand's
            // type, so later applicability checks judge the typed type.
            leftUnderlyingType = rightUnderlyingType;
          }
        }
        if (GoTypeUtil.isUntypedNumericType(rightUnderlyingType) && isTypedNumericType(leftUnderlyingType, context)) {
          // right is non-null here, since rightUnderlyingType can only be computed when right
          // exists.
          if (!canBeConverted(right, rightUnderlyingType, leftUnderlyingType, context)) {
            registerConstantConvertProblem(elementToReport, right, leftUnderlyingType);
            return;
          }
          else {
            rightUnderlyingType = leftUnderlyingType;
          }
        }
      }
    }

    //right

    if (rightType != null) {
      // For shifts the right operand is the count; right is non-null because rightType was
      // computed from it.
      if (SHIFT_OP.contains(operatorType)) {
        GoInspectionMessage errorMessage = getInvalidShiftCountError(rightType, rightUnderlyingType, right, elementToReport, context);
        if (errorMessage != null) {
          myHolder.registerProblem(elementToReport, errorMessage);
          return;
        }
      }
      else if (!isOperatorApplicableToType(operatorType, rightType, rightUnderlyingType, context)) {
        @NlsSafe String typeText = rightType.getPresentationText();
        registerOperatorNotDefined(elementToReport, operator, typeText);
        return;
      }
    }

    //left operand
    if (leftType != null && left instanceof GoExpression && !isOperatorApplicableToLeftOperand(operatorType, leftType, leftUnderlyingType, (GoExpression)left, context)) {
      @NlsSafe String typeText = leftType.getPresentationText();
      registerOperatorNotDefined(elementToReport, operator, typeText);
    }
  }

  private boolean processNil(@NotNull GoTypeOwner left, @Nullable GoExpression right, @NotNull PsiElement operator, @Nullable PsiElement context) {
    // Parentheses are removed so that (nil) is treated like nil; a definition on the left never
    // counts as nil.
    GoExpression l = left instanceof GoExpression ? ((GoExpression)left).unwrapParentheses() : null;
    GoExpression r = GoPsiImplUtil.unwrapParentheses(right);

    boolean leftNil = GoExpressionUtil.isNil(l);
    boolean rightNil = GoExpressionUtil.isNil(r);

    if (leftNil || rightNil) {
      // typeOwner is the non-nil side when only one side is nil; when both are nil it is the right
      // nil.
      GoTypeOwner typeOwner = leftNil ? r : l;
      GoTypeOwner nil = leftNil ? l : r;
      GoType type = typeOwner != null ? typeOwner.getGoType(null) : null;

      // If the other operand's type is unknown, the nil case still ends further checks but reports
      // nothing.
      if (type == null) {
        return false;
      }

      ASTNode operatorNode = operator.getNode();
      IElementType operatorType = operatorNode != null ? operatorNode.getElementType() : null;

      boolean bothNil = leftNil && rightNil;
      // For == and != nothing is reported when both sides are nil or the type allows comparing to
      // nil; ordered comparisons such as p < nil report the operator as undefined on the non-nil
      // operand.
      if (isCompareOp(operatorType)) {
        if (bothNil || GoTypeUtil.isAllowedComparingToNil(type, context)) {
          if (ORDERED_COMPARE_OP.contains(operatorType)) {
            @NlsSafe String typeText = type.getPresentationText();
            registerOperatorNotDefined(typeOwner, operator, typeText);
          }
        }
        else {
          // Comparing nil to a type that cannot be nil, such as an int, reports that nil cannot be
          // converted to that type.
          registerCannotConvertNilToType(nil, type);
        }
      }
      else if (!bothNil) {
        // Any non-comparison with one nil operand, such as x + nil, reports the nil as not
        // convertible to the other operand's type.
        registerCannotConvertNilToType(nil, type);
      }
      else {
        // Both operands nil under a non-comparison operator: the operator is reported as undefined
        // for nil.
        registerOperatorNotDefined(l, operator, "nil");
      }

      return false;
    }

    return true;
  }

  private void registerCannotConvertNilToType(@NotNull GoTypeOwner typeOwner, @NotNull GoType type) {
    String typeText = type.getPresentationText();
    // Both nil and the type text are wrapped as code in the message.
    myHolder.registerProblem(typeOwner, GoInspectionProblemUtil.message("go.inspection.problem.cannot.convert.nil.to.type",
                                                                        GoInspectionProblemUtil.code("nil"),
                                                                        GoInspectionProblemUtil.code(typeText)));
  }

  private void registerOperatorNotDefined(@NotNull PsiElement element, @NotNull PsiElement operator, @Nls @NotNull String typeText) {
    // The message is built from the reported element's text, the operator text and the given type
    // text.
    GoInspectionMessage description = GoInspectionProblemUtil.message("go.inspection.problem.operator.not.defined",
                                                         element.getText(), operator.getText(), typeText);
    myHolder.registerProblem(element, description);
  }

  private static boolean isTypesMismatch(@Nullable GoType leftType,
                                         @Nullable GoType leftUnderlyingType,
                                         @Nullable GoType rightType,
                                         @Nullable GoType rightUnderlyingType,
                                         @NotNull IElementType operatorType,
                                         @Nullable PsiElement context) {
    // Mismatch requires both types and underlying types known, a non-shift operator, neither of
    // the untyped-constant pairings, and non-identical types. Arithmetic and bitwise operators
    // then mismatch on any difference, while comparisons and logical operators mismatch only if
    // neither type is assignable to the other in either direction.
    return leftType != null && rightType != null &&
           leftUnderlyingType != null && rightUnderlyingType != null &&
           !SHIFT_OP.contains(operatorType) &&
           !isUntypedNumericAndNumeric(leftUnderlyingType, rightUnderlyingType, context) &&
           !isUntypedStringAndString(leftUnderlyingType, rightUnderlyingType, context) &&
           !GoTypeUtil.identical(leftType, rightType, false, context) &&
           ((!isCompareOp(operatorType) && !BOOL_OP.contains(operatorType)) ||
            (!GoTypeUtil.isAssignable(leftType, null, rightType, context, false)) &&
            !GoTypeUtil.isAssignable(rightType, null, leftType, context, false));
  }

  private static boolean isUntypedStringAndString(@NotNull GoType left, @NotNull GoType right, @Nullable PsiElement context) {
    // Symmetric: either side may be the untyped string as long as the other is a string type.
    return left instanceof GoLightType.LightUntypedStringType && GoTypeUtil.isString(right, context) ||
           right instanceof GoLightType.LightUntypedStringType && GoTypeUtil.isString(left, context);
  }

  private static boolean isUntypedNumericAndNumeric(@NotNull GoType left, @NotNull GoType right, @Nullable PsiElement context) {
    // Symmetric: an untyped numeric constant is compatible with any numeric type on the other
    // side; whether the value fits is checked later by canBeConverted.
    return left instanceof GoLightType.LightUntypedNumericType && GoTypeUtil.isNumericType(right, context) ||
           right instanceof GoLightType.LightUntypedNumericType && GoTypeUtil.isNumericType(left, context);
  }

  private static boolean isCompareOp(IElementType operatorType) {
    return COMPARE_OP.contains(operatorType) || ORDERED_COMPARE_OP.contains(operatorType);
  }

  private static void processAssignments(@NotNull List<? extends GoTypeOwner> leftElements,
                                         @NotNull List<GoExpression> rightExpressions,
                                         @NotNull Consumer<? super AssignmentInfo> consumer,
                                         boolean skipBlank,
                                         @Nullable PsiElement context) {
    // A single right expression whose extra bool result can be omitted, such as a comma-ok form,
    // yields two types: its own and bool.
    GoExpression firstExpression = ContainerUtil.getFirstItem(rightExpressions);
    ResolveState state = GoPsiImplUtil.createContextOnElement(context);
    List<GoType> rightTypes = 
      firstExpression != null && rightExpressions.size() == 1 && GoExpressionUtil.hasSecondBoolValueWhichCanBeOmitted(firstExpression, state) 
      ? Arrays.asList(firstExpression.getGoType(null), GoLightType.getBoolType(firstExpression))
      : GoTypeUtil.getTypesOfExpressions(rightExpressions, state);
    // More types than expressions means one expression produced several values; for example, a, b
    // := f() with two results gives one expression and two types, so both pairs use right index 0.
    boolean isMultipleAssignment = rightExpressions.size() != rightTypes.size();
    // Extra elements on either side are ignored rather than reported; with v := m[k] in comma-ok
    // form, count is min(1, 2) = 1 and only v is checked.
    int count = Math.min(leftElements.size(), rightTypes.size());

    for (int i = 0; i < count; i++) {
      GoTypeOwner left = leftElements.get(i);
      // Blank names are skipped only when skipBlank is false.
      if (!skipBlank && left instanceof GoNamedElement && ((GoNamedElement)left).isBlank()) continue;
      GoExpression right = rightExpressions.get(isMultipleAssignment ? 0 : i);
      consumer.accept(new AssignmentInfo(left, right, rightTypes.get(i), isMultipleAssignment));
    }
  }

  /**
   * One left/right pairing; rightType is the value type for this position, which may differ from
   * the type of right when right produces several values.
   */
  static class AssignmentInfo {
    final boolean multipleAssignment;
    final GoTypeOwner left;
    final GoExpression right;
    final GoType rightType;

    AssignmentInfo(@NotNull GoTypeOwner left, @NotNull GoExpression right, @Nullable GoType rightType, boolean multipleAssignment) {
      this.multipleAssignment = multipleAssignment;
      this.left = left;
      this.right = right;
      this.rightType = rightType;
    }
  }
  
  private static boolean isOperatorApplicableToUnaryExpressionType(@NotNull IElementType operatorType, 
                                                                   @NotNull GoType unaryExpressionType,
                                                                   @Nullable PsiElement context) {
    // Unary plus and minus need a numeric type, ! a boolean, and ^ an integer, untyped integer or
    // C type; every other operator, including the arrow, passes here.
    if (operatorType == GoTypes.MINUS || operatorType == GoTypes.PLUS) {
      return GoTypeUtil.isNumericType(unaryExpressionType, context);
    }
    else if (operatorType == GoTypes.NOT) {
      return GoTypeUtil.isBoolean(unaryExpressionType, context);
    }
    else if (operatorType == GoTypes.BIT_XOR) {
      return GoTypeUtil.isIntegerType(unaryExpressionType, context) || isUntypedIntegerOrCType(unaryExpressionType, context);
    }
    else {
      return true;
    }
  }

  private static boolean isOperatorApplicableToLeftOperand(@NotNull IElementType operatorType,
                                                           @NotNull GoType leftOperandType,
                                                           @NotNull GoType leftOperandUnderlyingType,
                                                           @NotNull GoExpression leftExpression, 
                                                           @Nullable PsiElement context) {
    // A shift's left operand may also be an untyped constant with a whole value of either sign, so
    // 1.0 << s is accepted while 1.5 << s is not.
    if (SHIFT_OP.contains(operatorType)) {
      return GoTypeUtil.isIntegerType(leftOperandUnderlyingType, context) ||
             isUntypedIntegerOrCType(leftOperandUnderlyingType, context) ||
             hasUntypedIntegerValue(leftExpression, leftOperandUnderlyingType, true, context);
    }
    else {
      return isOperatorApplicableToType(operatorType, leftOperandType, leftOperandUnderlyingType, context);
    }
  }

  @Nullable
  private static GoInspectionMessage getInvalidShiftCountError(@NotNull GoType type,
                                                      @NotNull GoType underlyingType,
                                                      @NotNull GoExpression expression,
                                                      @NotNull PsiElement elementToReport,
                                                      @Nullable PsiElement context) {
    // C-typed counts are never reported.
    if (underlyingType instanceof GoCType) return null;

    // Untyped constant counts pass when their value is whole and non-negative; otherwise the error
    // depends on SDK support for signed shifts.
    boolean isConstant = GoTypeUtil.isUntypedNumericType(underlyingType);
    if (isConstant) {
      if (hasUntypedIntegerValue(expression, underlyingType, false, context)) {
        return null;
      }
      else if (!supportsSignedShift(expression)) {
        // Without signed shift support any constant that is not a whole non-negative value is
        // reported as needing an unsigned integer.
        return GoInspectionProblemUtil.message("go.inspection.problem.shift.count.must.be.unsigned.integer", elementToReport.getText(), type.getPresentationText());
      }
      else {
        // With signed shift support, a non-integer constant type such as 1.5 gets must-be-integer,
        // while an integer constant here can only be negative, so x << -1 reports a negative shift
        // count.
        return !GoTypeUtil.isIntegerType(underlyingType, context)
               ? GoInspectionProblemUtil.message("go.inspection.problem.shift.count.must.be.integer", elementToReport.getText(), type.getPresentationText())
               : GoInspectionProblemUtil.message("go.inspection.problem.negative.shift.count", elementToReport.getText());
      }
    }

    // Typed counts: without signed shift support only unsigned integer types are accepted; with
    // it, any integer type is.
    if (!supportsSignedShift(expression)) {
      if (!GoTypeUtil.isUintType(underlyingType, context)) {
        return GoInspectionProblemUtil.message("go.inspection.problem.shift.count.must.be.unsigned.integer", elementToReport.getText(), type.getPresentationText());
      }
    }
    else if (!GoTypeUtil.isIntegerType(underlyingType, context)) {
      return GoInspectionProblemUtil.message("go.inspection.problem.shift.count.must.be.integer", elementToReport.getText(), type.getPresentationText());
    }

    return null;
  }

  private static boolean supportsSignedShift(@NotNull GoExpression expression) {
    // Only a definite YES counts; an unknown SDK support answer is treated as unsupported.
    return GoSdkUtil.featureSupported(expression, false, GoSdkVersion::supportsSignedShift) == GoSdkUtil.FeatureSupported.YES;
  }

  private static boolean isOperatorApplicableToType(@NotNull IElementType operatorType,
                                                    @NotNull GoType operandType,
                                                    @NotNull GoType operandUnderlyingType, 
                                                    @Nullable PsiElement context) {
    // Every operator group except equality tests the underlying type; operators outside all groups
    // are accepted.
    if (MINUS_OP.contains(operatorType) || MUL_OP.contains(operatorType)) {
      return GoTypeUtil.isNumericType(operandUnderlyingType, context);
    }
    else if (BOOL_OP.contains(operatorType)) {
      return GoTypeUtil.isBoolean(operandUnderlyingType, context);
    }
    else if (INTEGER_OP.contains(operatorType)) {
      return GoTypeUtil.isIntegerType(operandUnderlyingType, context) || isUntypedIntegerOrCType(operandUnderlyingType, context);
    }
    else if (PLUS_OP.contains(operatorType)) {
      return GoTypeUtil.isPlusable(operandUnderlyingType, context);
    }
    else if (COMPARE_OP.contains(operatorType)) {
      return GoTypeUtil.isComparable(operandType, context, false);
    }
    else if (ORDERED_COMPARE_OP.contains(operatorType)) {
      return GoTypeUtil.isOrderedComparable(operandUnderlyingType, context);
    }
    else {
      return true;
    }
  }

  private void registerConstantConvertProblem(@NotNull PsiElement element,
                                              @NotNull PsiElement constant,
                                              @NotNull GoType type) {
    // The message uses the target type's source text rather than its presentation text.
    myHolder.registerProblem(element,
                             GoInspectionProblemUtil.message("go.inspection.problem.cannot.convert.constant",
                                                             element.getText(), constant.getText(), type.getText()));
  }

  private static boolean hasUntypedIntegerValue(@NotNull GoExpression expression, @NotNull GoType type,
                                                boolean signed,
                                                @Nullable PsiElement context) {
    // Only untyped numeric constants qualify; signed allows negative values.
    if (!GoTypeUtil.isUntypedNumericType(type)) return false;
    
    Value<?> value = expression.getValue();
    // A value that cannot be evaluated is treated as a valid integer so that nothing is reported
    // on it.
    if (value == null) return true;

    if (GoTypeUtil.isIntegerType(type, context)) {
      Long intValue  = value.getInteger();
      // A null integer value means the constant has no integer form and so does not qualify.
      return intValue != null && (signed  || intValue >= 0);
    }
    else if (GoTypeUtil.isComplexType(type, context)) {
      Complex complex = value.getComplex();

      // A complex constant qualifies only with zero imaginary part and a whole real part, for
      // example 3+0i but not 3.5+0i.
      return complex != null && 
             complex.im() == 0 && 
             complex.re() == Math.floor(complex.re()) &&
             (signed || complex.re() >= 0);
    }
    else if (GoTypeUtil.isFloatType(type, context)) {
      Double doubleValue = value.getDouble();
        
      // A float constant qualifies when it equals its floor, so 2.0 qualifies and -2.0 qualifies
      // only when signed is true.
      return doubleValue != null &&
             doubleValue == Math.floor(doubleValue) && 
             (signed || doubleValue >= 0);
    }
    
    return false;
  }

  private static boolean isUntypedIntegerOrCType(@Nullable GoType type, @Nullable PsiElement context) {
    return GoTypeUtil.isUntypedIntegerType(type) || GoTypeUtil.isCType(type, context);
  }

  private static boolean isTypedNumericType(@NotNull GoType type, @Nullable PsiElement context) {
    // Untyped numeric constants are excluded, so only declared numeric types count as the
    // conversion target.
    return GoTypeUtil.isNumericType(type, context) && !GoTypeUtil.isUntypedNumericType(type);
  }

  private static boolean canBeConverted(@NotNull GoExpression expression,
                                        @NotNull GoType constExprType,
                                        @NotNull GoType targetType,
                                        @Nullable PsiElement context) {
    // Anything other than a definite NO counts as convertible, so uncertain conversions are not
    // reported.
    return ThreeState.NO != GoInvalidExpressionConversionInspection.isValidConstExpressionConversion(expression, constExprType, targetType,
                                                                                                     false, context);
  }
}
