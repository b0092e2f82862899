/*
 * Reports Go type errors on code as a visitor walks it: call and builtin-call arguments, type
 * arguments against their constraints, loop and if conditions, range expressions,
 * expression-switch cases, return values, and expressions placed in a code fragment with an
 * expected type. Most checks follow one path: resolve a substitution context with
 * getSubstitutionContextOrSelf, get the types the position expects, run a compatibility check in
 * that context, then turn the first problem into a message plus quick fixes. Every type-argument
 * check ends in one method that walks an instantiated element's substitution, and a
 * caller-supplied function decides which source element each problem is attached to. The only
 * state is the problems holder given to the constructor, and all reports accumulate there.
 */
package com.selradex.highlighting.legacyErrorInspections;

import com.selradex.i18n.GoBundle;
import com.selradex.inspections.core.GoInspectionMessage;
import com.selradex.inspections.core.GoProblemsHolder;
import com.selradex.psi.GoArgumentList;
import com.selradex.psi.GoBuiltinArgumentList;
import com.selradex.psi.GoBuiltinCallExpr;
import com.selradex.psi.GoCallExpr;
import com.selradex.psi.GoChannelType;
import com.selradex.psi.GoCodeFragment;
import com.selradex.psi.GoCompositeLit;
import com.selradex.psi.GoExprCaseClause;
import com.selradex.psi.GoExprSwitchStatement;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoForStatement;
import com.selradex.psi.GoIfStatement;
import com.selradex.psi.GoIndexOrSliceExpr;
import com.selradex.psi.GoLeftHandExprList;
import com.selradex.psi.GoParameters;
import com.selradex.psi.GoRangeClause;
import com.selradex.psi.GoReceiver;
import com.selradex.psi.GoResult;
import com.selradex.psi.GoReturnStatement;
import com.selradex.psi.GoSignature;
import com.selradex.psi.GoSignatureOwner;
import com.selradex.psi.GoSimpleStatement;
import com.selradex.psi.GoSpecType;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeArguments;
import com.selradex.psi.GoTypeList;
import com.selradex.psi.GoTypeParameter;
import com.selradex.psi.GoTypeSpec;
import com.selradex.psi.GoVisitor;
import com.selradex.psi.impl.GoExpressionUtil;
import com.selradex.psi.impl.GoPsiImplUtil.ChannelDirection;
import com.selradex.psi.impl.GoPsiUtil;
import com.selradex.psi.impl.GoTypeUtil;
import com.selradex.psi.impl.expectedTypes.GoExpectedTypes;
import com.selradex.psi.impl.expectedTypes.GoExpectedTypesCheckResult;
import com.selradex.psi.impl.generics.GoTypeArgument;
import com.selradex.psi.impl.generics.instantiated.GoInstantiatedElement;
import com.selradex.psi.impl.generics.instantiated.GoInstantiatedFunctionType;
import com.selradex.psi.impl.generics.instantiated.GoInstantiatedSignature;
import com.selradex.psi.impl.generics.instantiated.GoInstantiatedType;
import com.selradex.psi.impl.generics.instantiated.GoInstantiatedTypeFactory;
import com.selradex.psi.impl.typesCompatibility.GoCannotBeNil;
import com.selradex.psi.impl.typesCompatibility.GoInvalidUseOfTripleDot;
import com.selradex.psi.impl.typesCompatibility.GoTypeCheckResult;
import com.selradex.psi.impl.typesCompatibility.GoTypesNotCompatible;
import com.selradex.quickfix.GoAddMissingReturnValuesQuickFix;
import com.selradex.quickfix.GoChangeParametersQuickFix;
import com.selradex.quickfix.GoChangeResultParametersInReturnQuickFix;
import com.selradex.quickfix.GoChangeResultParametersQuickFix;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.navigation.NavigationItem;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.selradex.highlighting.legacyErrorInspections.GoTypeCheckingUtil.additionalFixes;
import static com.selradex.highlighting.legacyErrorInspections.GoTypeCheckingUtil.getMessageWithAdditionalInfo;
import static com.selradex.highlighting.legacyErrorInspections.GoTypeCheckingUtil.haveSamePresentation;
import static com.selradex.inspections.core.GoInspectionProblemUtil.code;
import static com.selradex.inspections.core.GoInspectionProblemUtil.message;
import static com.selradex.psi.impl.GoPsiImplUtil.createContextOnElement;
import static com.selradex.psi.impl.GoPsiImplUtil.getInstantiatedConstraintType;
import static com.selradex.psi.impl.GoPsiUtil.getTypeArgument;
import static com.selradex.psi.impl.GoPsiUtil.isBuiltinFunctionCall;
import static com.selradex.psi.impl.GoReferenceBase.getSubstitutionContextOrSelf;
import static com.selradex.psi.impl.GoTypeUtil.getCoreType;
import static com.selradex.psi.impl.GoTypeUtil.getExpectedTypes;
import static com.selradex.psi.impl.GoTypeUtil.getListOfTypesFromTypeList;
import static com.selradex.psi.impl.GoTypeUtil.isByteSliceStrict;
import static com.selradex.psi.impl.GoTypeUtil.isCType;
import static com.selradex.psi.impl.GoTypeUtil.isString;
import static com.selradex.psi.impl.GoTypeUtil.underlyingTypeIs;
import static com.selradex.psi.impl.generics.GoTypeInstantiationKt.getExplicitTypeArgumentElements;
import static com.selradex.psi.impl.generics.GoTypeInstantiationKt.getInstantiatedSpecType;
import static com.intellij.psi.util.PsiTreeUtil.getParentOfType;
import static com.intellij.util.ObjectUtils.doIfNotNull;

public class GoTypesCompatibilityInspection extends GoVisitor {
  /**
   * Sink for every report this visitor makes; nothing else is recorded between visits.
   */
  private final @NotNull GoProblemsHolder myHolder;

  public GoTypesCompatibilityInspection(@NotNull GoProblemsHolder holder) {
    myHolder = holder;
  }

  @Override
  public void visitCallExpr(@NotNull GoCallExpr o) {
    super.visitCallExpr(o);
    // A conversion such as T(x) is shaped like a call, but its operand is not a call argument, so
    // it gets none of the argument or type-argument checks below.
    if (GoPsiUtil.isConversionExpression(o)) {
      return;
    }
    // Type arguments are checked first and independently, so a call can get both a constraint
    // problem and argument problems.
    checkTypeArguments(o);
    GoArgumentList argumentList = o.getArgumentList();
    List<GoExpression> expressionList = argumentList.getExpressionList();
    boolean variadic = argumentList.isVariadic();
    int size = expressionList.size();
    PsiElement context = getSubstitutionContextOrSelf(o);
    for (int i = 0; i < size; i++) {
      // Skips the spread second argument of append(buf, s...) when s is a string or byte slice and
      // buf a byte slice, which the generic argument check would otherwise reject.
      if (i == 1 && isAppendVariadicStringToByteSlice(o, context)) continue;
      // copy(bytes, str) copies a string into a byte slice (Go spec, "Appending to and copying slices")
      if (i == 1 && size == 2 && isBuiltinFunctionCall(o, "copy") && isString(expressionList.get(1).getGoUnderlyingType(null), context) &&
          isByteSliceStrict(expressionList.get(0).getGoType(null), context)) continue;
      // Only the final argument can be spread with "...": for f(a, b...) size is 2, so at i = 1
      // last is true and argIsVariadic follows the list's flag.
      boolean last = i + 1 == size;
      boolean argIsVariadic = variadic && last;
      GoExpression expression = expressionList.get(i);

      GoExpectedTypes expectedTypes = getExpectedTypes(expression, context);
      // With nothing expected at this position there is nothing to compare against, so the
      // argument passes.
      if (expectedTypes.areEmpty()) continue;

      GoExpectedTypesCheckResult result = expectedTypes.checkCompatibleWith(expression, false, argIsVariadic, createContextOnElement(context));
      // Only the first problem chooses the kind of report; the general branch below still passes
      // the whole problem list on for message details and fixes.
      GoTypeCheckResult firstProblem = ContainerUtil.getFirstItem(result.getProblems());
      if (firstProblem == null) continue;

      // A misplaced "..." spread gets its own message, with a change-parameters fix when one is
      // available.
      if (firstProblem instanceof GoInvalidUseOfTripleDot) {
        List<LocalQuickFix> fixes = new SmartList<>();
        new GoChangeParametersQuickFix(o).addIfAvailable(fixes);
        myHolder.registerProblem(expression, message("go.inspection.problem.invalid.use.of.triple.dot"),
                                 fixes.toArray(LocalQuickFix.EMPTY_ARRAY));
      }
      else if (firstProblem instanceof GoCannotBeNil) {
        // The message lists the expected types, with a "[]" prefix on variadic ones when the
        // argument is spread.
        myHolder.registerProblem(expression, message("go.inspection.problem.nil.is.not.allowed", code("nil"),
                                                     getPresentationText(expectedTypes, false, argIsVariadic)));
      }
      else {
        GoInspectionMessage message = callArgumentErrorMessage(expression, argIsVariadic, expectedTypes);
        // Conversion fixes are suggested only for arguments that are not spread.
        registerProblem(myHolder, expression, message, result.getProblems(), !argIsVariadic, context);
      }
    }
  }

  @Override
  public void visitBuiltinCallExpr(@NotNull GoBuiltinCallExpr o) {
    super.visitBuiltinCallExpr(o);
    // make's sizes, checked as a call's arguments are
    GoBuiltinArgumentList arguments = o.getBuiltinArgumentList();
    PsiElement context = getSubstitutionContextOrSelf(o);
    // A builtin call without an argument list is treated as having no arguments.
    for (GoExpression expression : arguments != null ? arguments.getExpressionList() : Collections.<GoExpression>emptyList()) {
      GoExpectedTypes expectedTypes = getExpectedTypes(expression, context);
      GoExpectedTypesCheckResult result = expectedTypes.checkCompatibleWith(expression, false, false, createContextOnElement(context));
      if (result.getProblems().isEmpty()) continue;
      // Unlike ordinary calls, each problem found is reported with the general incompatible-types
      // message, and conversion fixes are always suggested.
      registerProblem(myHolder, expression, callArgumentErrorMessage(expression, false, expectedTypes), result.getProblems(), true, context);
    }
  }

  private void checkTypeArguments(@NotNull GoCallExpr call) {
    // An unresolved callee has no signature, so there is no substitution to check.
    GoSignature signature = call.resolveSignature();
    if (signature == null) {
      return;
    }
    GoInstantiatedSignature instantiated = signature.toInstantiated();
    // A problem lands on the written type argument when there is one, otherwise on the callee
    // expression.
    checkTypeArguments(instantiated, typeArgument -> getInstantiationProblemTargetElement(typeArgument, call));
  }

  private static @NotNull PsiElement getInstantiationProblemTargetElement(@NotNull GoTypeArgument typeArgument, @NotNull GoCallExpr call) {
    // Matches by the argument's original source element against the call's explicit type
    // arguments; a match means the user wrote it and can see the problem there.
    PsiElement argElement = typeArgument.getOriginalElement();
    List<GoTypeArgument> explicitArguments = getExplicitTypeArgumentElements(call);
    for (GoTypeArgument typeArg : explicitArguments) {
      if (typeArg.getOriginalElement().equals(argElement)) {
        return argElement;
      }
    }
    //Explicit type arguments don't contain selected argument, it was inferred
    return call.getExpression();
  }

  /**
   * @param underlyingType underlying type of the element that owns {@code typeArguments}
   * @param typeArguments  explicit type arguments on which problems are reported
   */
  private void checkTypeArguments(@Nullable GoType underlyingType, @NotNull GoTypeArguments typeArguments) {
    // Only an instantiated type carries a substitution; any other underlying type, or null, yields
    // no checks.
    if (underlyingType instanceof GoInstantiatedType<?> instantiatedType) {
      checkTypeArguments(
        instantiatedType,
        typeArgument -> getInstantiationProblemTargetElement(typeArgument, typeArguments)
      );
    }
  }

  private static @NotNull PsiElement getInstantiationProblemTargetElement(
    @NotNull GoTypeArgument substitutionArg,
    @NotNull GoTypeArguments explicitTypeArguments
  ) {
    // The whole type-arguments element is the fallback target, and its listed types are the
    // candidates to match against.
    return getInstantiationProblemTargetElement(
      substitutionArg, explicitTypeArguments,
      explicitTypeArguments.getTypes()
    );
  }

  /**
   * Finds the explicit type argument that corresponds to {@code substitutionArg}.
   *
   * @param explicitTypeArguments element reported when no single explicit type argument matches
   */
  private static @NotNull PsiElement getInstantiationProblemTargetElement(
    @NotNull GoTypeArgument substitutionArg,
    @NotNull PsiElement explicitTypeArguments,
    @NotNull List<GoType> explicitArgs
  ) {
    PsiElement argElement = substitutionArg.getOriginalElement();
    // Direct hit: the argument is itself one of the explicit types.
    if (explicitArgs.contains(argElement)) {
      return argElement;
    }
    /*
     * Type arguments can be inferred from explicitly passed types (function argument type inference)
     * in which case argument becomes a part of new type-list.
     */
    PsiElement parent = argElement.getParent();
    // An inferred argument can sit inside another type list or type-arguments element; its index
    // there is mapped to the same index among the explicit types. For example, index 1 with two
    // explicit types returns the second explicit type, while index 2 falls through to the
    // fallback.
    if (parent instanceof GoTypeList || parent instanceof GoTypeArguments) {
      List<GoType> types = parent instanceof GoTypeArguments typeArguments ? typeArguments.getTypeList()
                                                                             : GoTypeUtil.getListOfTypesFromTypeList((GoTypeList)parent);
      int index = types.indexOf(argElement);
      if (index >= 0 && index < explicitArgs.size()) {
        PsiElement element = explicitArgs.get(index);
        return element;
      }
    }
    // No single explicit type matches, so the whole element is reported.
    return explicitTypeArguments;
  }

  private void checkTypeArguments(
    @NotNull GoInstantiatedElement<?> instantiated,
    @NotNull Function<@NotNull GoTypeArgument, @NotNull PsiElement> getTargetElement) {
    // One check per type parameter and argument pair of the substitution.
    instantiated.getSubstitution().getParams().forEach((typeParamDefinition, typeArgument) -> {
      GoTypeParameter typeParameter = typeParamDefinition.getTypeParameter();
      GoType constraintType = getInstantiatedConstraintType(typeParameter, instantiated);
      // A parameter without an instantiated constraint has nothing to satisfy.
      if (constraintType == null) return;

      PsiElement instantiationContext = instantiated.getInstantiationContext();
      // The argument may itself mention type parameters, so it is wrapped with the same
      // substitution and context before being compared to the constraint.
      GoType argumentType = GoInstantiatedTypeFactory.create(
        typeArgument.getType(),
        instantiated.getSubstitution().getParams(),
        instantiationContext
      );
      // Only a not-compatible result is reported; any other result leaves the argument accepted.
      GoTypeCheckResult result = GoTypeUtil.checkImplementsConstraint(constraintType, argumentType, instantiationContext, false);
      if (result instanceof GoTypesNotCompatible) {
        GoInspectionMessage message = GoTypeCheckingUtil.commonErrorDescription(argumentType, constraintType);
        PsiElement targetElement = getTargetElement.apply(typeArgument);
        // The target may be a type rather than an expression, in which case the expression passed
        // on is null.
        GoExpression expression = ObjectUtils.tryCast(targetElement, GoExpression.class);
        GoTypeCheckingUtil.registerProblem(myHolder, targetElement, expression, message, constraintType, result);
      }
    });
  }

  @Override
  public void visitForStatement(@NotNull GoForStatement o) {
    super.visitForStatement(o);
    // A plain condition loop has its expression directly; a three-part loop keeps it in the for
    // clause. A loop with neither, such as an infinite or range loop, gets no condition check.
    GoExpression expression = o.getExpression();
    if (expression != null) {
      checkCondition(expression, getSubstitutionContextOrSelf(expression));
    }
    else {
      GoExpression forClauseExpression = doIfNotNull(o.getForClause(), clause -> clause.getExpression());
      if (forClauseExpression != null) checkCondition(forClauseExpression, getSubstitutionContextOrSelf(forClauseExpression));
    }
  }

  @Override
  public void visitIfStatement(@NotNull GoIfStatement o) {
    super.visitIfStatement(o);
    // When the expression is absent but the statement slot holds a simple statement that is one
    // left-hand expression with no right side and no nested statement, that lone expression is
    // treated as the condition.
    GoExpression expression = o.getExpression();
    if (expression != null) {
      checkCondition(expression, getSubstitutionContextOrSelf(expression));
    }
    else {
      GoSimpleStatement statement = ObjectUtils.tryCast(o.getStatement(), GoSimpleStatement.class);
      if (statement != null) {
        GoLeftHandExprList leftHandExprList = statement.getLeftHandExprList();
        List<GoExpression> expressions = leftHandExprList != null ? leftHandExprList.getExpressionList() : Collections.emptyList();
        if (expressions.size() == 1 && statement.getExpression() == null && statement.getStatement() == null) {
          // Non-null because the list was just found to hold exactly one element.
          @NotNull GoExpression firstExpression = ContainerUtil.getFirstItem(expressions);
          checkCondition(firstExpression, getSubstitutionContextOrSelf(firstExpression));
        }
      }
    }
  }

  @Override
  public void visitRangeClause(@NotNull GoRangeClause o) {
    super.visitRangeClause(o);
    GoExpression expression = o.getRangeExpression();
    if (expression == null) {
      return;
    }
    PsiElement context = getSubstitutionContextOrSelf(expression);
    GoExpectedTypes expectedTypes = getExpectedTypes(expression, context);
    // Any incompatibility with what range accepts is reported as a cannot-range problem on the
    // expression.
    GoExpectedTypesCheckResult typeCheckResult = expectedTypes.checkCompatibleWith(expression, false, false, createContextOnElement(context));
    if (!typeCheckResult.getProblems().isEmpty()) {
      String presentationText = GoTypeCheckingUtil.getPresentationText(expression);
      GoInspectionMessage message = message("go.inspection.problem.cannot.range", presentationText);
      registerProblem(myHolder, expression, message, typeCheckResult.getProblems(), false, context);
    }

    // Independently of the check above, ranging over a channel whose core type is send-only is
    // reported on the whole range clause, so both reports can appear together.
    GoType type = expression.getGoType(null);
    GoType coreType = type != null ? getCoreType(type, context) : null;
    if (coreType instanceof GoChannelType channelType && channelType.getDirection() == ChannelDirection.SEND) {
      String presentationText = type.getPresentationText();
      myHolder.registerProblem(o, message("go.inspection.problem.receive.from.send.only.type", o.getText(), presentationText));
    }
  }

  @Override
  public void visitExprSwitchStatement(@NotNull GoExprSwitchStatement switchStatement) {
    super.visitExprSwitchStatement(switchStatement);

    GoExpression switchExpr = switchStatement.getCondition();
    // A switch without a condition compares cases against true, and that text is used in messages.
    String switchExprText = switchExpr != null ? switchExpr.getText() : "true";

    List<GoExprCaseClause> clauses = switchStatement.getExprCaseClauseList();
    // Expected types come from the first expression of the first clause and are applied to every
    // case. If there are no clauses, or the first clause has no expressions, nothing is checked.
    GoExpression firstCaseExpression = Optional.of(clauses)
      .map(ContainerUtil::getFirstItem)
      .map(GoExprCaseClause::getExpressionList)
      .map(ContainerUtil::getFirstItem)
      .orElse(null);
    if (firstCaseExpression == null) return;

    GoExpectedTypes expectedTypes = getExpectedTypes(firstCaseExpression, getSubstitutionContextOrSelf(firstCaseExpression));
    if (expectedTypes.areEmpty()) return;

    GoType type = firstCaseExpression.getGoType(null);
    // Fuller type names are used when the case's type and an expected type would print alike, so
    // the message can tell them apart.
    boolean needFullPath = expectedTypes.asList().stream().anyMatch(expectedType -> haveSamePresentation(type, expectedType.getType()));
    // Built once and reused in every case message.
    String expectedTypesText = getPresentationText(expectedTypes, needFullPath, false);

    for (GoExprCaseClause caseClause : clauses) {
      for (GoExpression expr : caseClause.getExpressionList()) {
        // Each case expression gets its own substitution context, while the expected types stay
        // the shared ones.
        PsiElement context = getSubstitutionContextOrSelf(expr);
        GoExpectedTypesCheckResult result = expectedTypes.checkCompatibleWith(expr, false, false, createContextOnElement(context));
        if (result.getProblems().isEmpty()) continue;
        GoInspectionMessage message = expressionSwitchErrorMessage(switchExprText, expr, expectedTypesText, needFullPath);
        registerProblem(myHolder, expr, message, result.getProblems(), true, context);
      }
    }
  }

  @Override
  public void visitReturnStatement(@NotNull GoReturnStatement o) {
    // The nearest enclosing signature owner supplies the result types; a return with none is not
    // checked.
    GoSignatureOwner signatureOwner = PsiTreeUtil.getParentOfType(o, GoSignatureOwner.class);
    if (signatureOwner == null) {
      return;
    }
    GoType resultType = signatureOwner.getResultType();
    // The result type is flattened into a list, so a result of (int, error) yields two entries.
    List<GoType> resultTypes = GoTypeUtil.getListOfTypesFromTypeList(resultType);
    int resultTypesCount = resultTypes.size();

    List<GoExpression> expressions = o.getExpressionList();
    PsiElement context = getSubstitutionContextOrSelf(o);
    ResolveState state = createContextOnElement(context);
    // A single call returning several values expands to several types. For example, return f()
    // with f returning (int, error) gives 1 expression but 2 types, which sets fromTypeList.
    List<GoType> expressionTypes = GoTypeUtil.getTypesOfExpressions(expressions, state);
    int expressionTypesCount = expressionTypes.size();
    boolean fromTypeList = expressionTypesCount != expressions.size();
    // A count mismatch is reported unless the results are named and the return is bare: func() (n
    // int) { return } passes, while return 1, 2 there is too many.
    if (expressionTypesCount != resultTypesCount && (!hasNamedParametersInResult(signatureOwner) || expressionTypesCount != 0)) {
      boolean tooMany = expressionTypesCount > resultTypesCount;
      List<LocalQuickFix> fixes = new SmartList<>();
      if (!tooMany) {
        // A lone call whose type is unknown leaves the count at one null type.
        if (expressionTypesCount == 1 && expressionTypes.get(0) == null && expressions.get(0) instanceof GoCallExpr) {
          return; // error reported on function call
        }
        // Add-missing-values is offered only when there are too few values.
        fixes.add(new GoAddMissingReturnValuesQuickFix());
      }
      // Both result-changing fixes are offered for either direction when available.
      new GoChangeResultParametersQuickFix(o).addIfAvailable(fixes);
      new GoChangeResultParametersInReturnQuickFix(o).addIfAvailable(fixes);
      myHolder.registerProblem(o, tooMany
                                  ? message("go.inspection.problem.too.many.arguments.to.return")
                                  : message("go.inspection.problem.not.enough.arguments.to.return"),
                               fixes.toArray(LocalQuickFix.EMPTY_ARRAY));
      return;
    }
    for (int i = 0; i < expressionTypesCount; i++) {
      // With a multi-value call, every result type is checked against that single call expression.
      GoExpression expression = expressions.get(fromTypeList ? 0 : i);
      GoType expressionType = expressionTypes.get(i);
      GoType resType = resultTypes.get(i);
      // Unknown expression types are skipped rather than reported.
      if (expressionType != null) {
        @Nullable GoTypeCheckResult result = GoTypeUtil.checkAssignable(resType, expression, expressionType, false);
        if (result instanceof GoTypesNotCompatible) {
          GoInspectionMessage message = GoTypeCheckingUtil.commonErrorDescription(expression, expressionType, resType, result);
          GoTypeCheckingUtil.registerProblem(myHolder, expression, message, resType, result);
        }
      }
    }
  }

  @Override
  public void visitExpression(@NotNull GoExpression expression) {
    // Only expressions placed directly in a code fragment with an expected type are checked here
    GoType expectedType = ObjectUtils.doIfCast(expression.getParent(), GoCodeFragment.class, p -> p.getExpectedType());
    if (expectedType == null) return;

    GoType expressionType = expression.getGoType(null);
    if (expressionType == null) return;

    PsiElement context = getSubstitutionContextOrSelf(expression);
    // C types and positions that expect nothing also pass here, as isCompatibleWithExpectedTypes
    // allows.
    if (isCompatibleWithExpectedTypes(expression, context)) {
      return;
    }

    // No type-check result is passed, so the message has no extra problem detail.
    myHolder.registerProblem(
      expression,
      GoTypeCheckingUtil.commonErrorDescription(expression, expressionType, expectedType, null)
    );
  }

  @Override
  public void visitIndexOrSliceExpr(@NotNull GoIndexOrSliceExpr o) {
    super.visitIndexOrSliceExpr(o);
    // The index part of an expression like F[int] may be a type argument; when it is a type, its
    // flattened list is the set of explicit candidates for matching each problem.
    PsiElement typeArgument = getTypeArgument(o);
    PsiElement context = getSubstitutionContextOrSelf(o);
    ResolveState state = createContextOnElement(context);
    /*
     * Type arguments could be used without instantiation:
     * func ExampleMapKeys[M ~map[int]string, K comparable, V any]() []int {
     *     //...
     * }
     * */
    if (typeArgument instanceof GoType type) {
      /*
       * No need to set types on type arguments, current method only checks problems
       */
      checkTypeArguments(
        o,
        arg -> getInstantiationProblemTargetElement(arg, typeArgument, getListOfTypesFromTypeList(type)),
        state
      );
    }
    else if (typeArgument != null) {
      // A non-type element has no list to match against, so every problem lands on it.
      checkTypeArguments(o, arg -> typeArgument, state);
    }
  }

  @Override
  public void visitTypeArguments(@NotNull GoTypeArguments typeArguments) {
    super.visitTypeArguments(typeArguments);
    // Type arguments in a method receiver, such as func (r *T[K]), are not checked.
    if (getParentOfType(typeArguments, GoReceiver.class) != null) return;
    PsiElement parent = typeArguments.getParent();
    PsiElement context = getSubstitutionContextOrSelf(parent);
    if (parent instanceof GoType type) {
      // Type arguments written on a type are checked through that type's underlying instantiated
      // type.
      checkTypeArguments(type.getUnderlyingType(context), typeArguments);
    }
    else if (parent instanceof GoCompositeLit compositeLit) {
      ResolveState state = createContextOnElement(context);
      // A composite literal like T[int]{} is checked through the literal's own type.
      checkTypeArguments(compositeLit, arg -> getInstantiationProblemTargetElement(arg, typeArguments), state);
    }
  }

  private void checkTypeArguments(
    @NotNull GoExpression expression,
    @NotNull Function<@NotNull GoTypeArgument, @NotNull PsiElement> getTargetElement, @Nullable ResolveState state
  ) {
    GoType goType = expression.getGoType(state);
    if (goType == null) {
      return;
    }
    if (goType instanceof GoInstantiatedFunctionType funcType &&
        !(expression.getParent() instanceof GoCallExpr)) { // this case is handled separately
      checkTypeArguments(funcType, getTargetElement);
    }

    PsiElement resolved = goType.resolve(state);
    if (resolved instanceof GoTypeSpec typeSpec) {
      // A type spec reached without type arguments has no instantiation to check.
      if (goType.getTypeArguments() == null) {
        return;
      }
      GoSpecType specType = typeSpec.getSpecType();
      // The spec's type is instantiated with this expression's arguments so constraints are
      // checked against concrete arguments.
      GoType instantiatedSpecType = getInstantiatedSpecType(specType, goType.toInstantiated(), expression);
      if (instantiatedSpecType instanceof GoInstantiatedType<?> instantiatedType) {
        checkTypeArguments(
          instantiatedType,
          getTargetElement
        );
      }
    }
  }

  /**
   * True for append(buf, s...) when s's underlying type is a string or byte slice and buf is a
   * strict byte slice; for example append(buf, "abc"...).
   */
  private static boolean isAppendVariadicStringToByteSlice(@NotNull GoCallExpr callExpr, @Nullable PsiElement context) {
    if (!isBuiltinFunctionCall(callExpr, "append")) return false;
    GoArgumentList argumentList = callExpr.getArgumentList();
    if (argumentList.getTripleDot() == null) return false;
    List<GoExpression> expressionList = argumentList.getExpressionList();
    // Needs a destination and at least one spread value.
    if (expressionList.size() <= 1) return false;

    GoExpression byteSlice = expressionList.get(0);
    GoExpression string = expressionList.get(1);
    GoType stringType = string.getGoType(null);
    // An unknown type for the spread value also counts as a match, so the caller skips it rather
    // than reporting it.
    if (stringType == null) return true;
    boolean isString = underlyingTypeIs(stringType, context, u -> isString(u, context) || isByteSliceStrict(u, context));
    if (!isString) return false;
    GoType byteSliceType = byteSlice.getGoType(null);
    return isByteSliceStrict(byteSliceType, context);
  }

  private void checkCondition(@NotNull GoExpression o, @NotNull PsiElement context) {
    if (isCompatibleWithExpectedTypes(o, context)) {
      return;
    }
    // Uses the non-bool message, with the condition's presentation text.
    myHolder.registerProblem(o, message("go.inspection.problem.non.bool.used.as.condition", GoTypeCheckingUtil.getPresentationText(o)));
  }

  private static boolean isCompatibleWithExpectedTypes(@NotNull GoExpression expression, @NotNull PsiElement context) {
    // An expression of a C type is accepted without further checks.
    if (isCType(expression.getGoType(null), context)) {
      return true;
    }
    GoExpectedTypes expectedTypes = getExpectedTypes(expression, context);
    // An empty expected set counts as compatible.
    return expectedTypes.areEmpty() || expectedTypes.areCompatibleWith(expression, false, false, createContextOnElement(context));
  }

  /**
   * True only for a parenthesized result list where at least one parameter has a non-empty name:
   * (n int, err error) gives true, (int, error) and a single bare result type give false.
   */
  private static boolean hasNamedParametersInResult(@NotNull GoSignatureOwner o) {
    GoSignature signature = o.getSignature();
    GoResult result = signature != null ? signature.getResult() : null;
    if (result == null) return false;
    GoType type = result.getType();
    if (type != null) return false;
    GoParameters parameters = result.getParameters();
    if (parameters == null) return false;
    return StreamEx.of(parameters.getDefinitionList()).map(NavigationItem::getName).anyMatch(StringUtil::isNotEmpty);
  }

  @NonNls
  private static @NotNull String getPresentationText(@NotNull GoExpectedTypes expectedTypes, boolean needFullPath, boolean isVariadic) {
    // Callers must pass at least one expected type.
    assert !expectedTypes.asList().isEmpty();
    List<String> expectedTypeTexts = ContainerUtil.map(expectedTypes.asList(), expectedType -> {
      GoType innerType = expectedType.getType();
      String presentation = innerType != null
                            ? GoTypeCheckingUtil.getPresentationText(innerType, needFullPath)
                            : expectedType.getPresentationText();
      // A variadic expected type is printed as a slice when the argument is spread, so a ...int
      // parameter shows as []int.
      return isVariadic && expectedType.isVariadic() ? "[]" + presentation : presentation;
    });
    if (expectedTypeTexts.size() == 1) {
      return expectedTypeTexts.get(0);
    }
    // Several types are joined into one "or" phrase: [int, string, bool] splits into "int, string"
    // and "bool".
    List<String> first = ContainerUtil.getFirstItems(expectedTypeTexts, expectedTypeTexts.size() - 1);
    String last = ContainerUtil.getLastItem(expectedTypeTexts);
    return GoBundle.message("go.inspection.problem.type.or.type", StringUtil.join(first, ", "), last);
  }

  private static @NotNull GoInspectionMessage callArgumentErrorMessage(
    @NotNull GoExpression e,
    boolean isVariadic,
    @NotNull GoExpectedTypes expectedTypes) {
    GoType type = e.getGoType(null);
    // Same fuller-name rule as the switch check, applied to this argument's type.
    boolean needFullPath = expectedTypes.asList().stream().anyMatch(expectedType -> haveSamePresentation(type, expectedType.getType()));
    return message(
      "go.inspection.problem.incompatible.types",
      GoTypeCheckingUtil.getPresentationText(e, needFullPath),
      getPresentationText(expectedTypes, needFullPath, isVariadic)
    );
  }

  private static @NotNull GoInspectionMessage expressionSwitchErrorMessage(
    @NotNull String switchExprText,
    @NotNull GoExpression caseExpr,
    @NotNull String expectedTypesText,
    boolean needFullPath
  ) {
    // nil has no type to print, so its actual type text is empty and the mismatch details are
    // dropped.
    String actualTypeText = GoExpressionUtil.isNil(caseExpr)
                            ? ""
                            : Optional.of(caseExpr)
                              .map(e -> e.getGoType(null))
                              .map(t -> GoTypeCheckingUtil.getPresentationText(t, needFullPath))
                              .orElse("");
    String details =
      !StringUtil.isEmpty(actualTypeText) && !StringUtil.isEmpty(expectedTypesText)
      ? GoBundle.message("go.inspection.problem.mismatched.types", code(actualTypeText), code(expectedTypesText))
      : "";
    // Picks the message without the switch expression only when its text is empty.
    return StringUtil.isEmpty(switchExprText)
           ?
           message("go.inspection.problem.incompatible.types.in.switch", code(caseExpr), details)
           :
           message("go.inspection.problem.incompatible.types.in.switch.on.expression", code(caseExpr), code(switchExprText), details);
  }

  private static void registerProblem(
    @NotNull GoProblemsHolder holder,
    @NotNull GoExpression expression,
    @NotNull GoInspectionMessage message,
    @NotNull List<? extends GoTypeCheckResult> problems,
    boolean suggestConversion,
    @NotNull PsiElement context
  ) {
    // The message is extended with details from all problems, and additionalFixes adds conversion
    // fixes only when suggestConversion is set.
    GoInspectionMessage fullMessage = getMessageWithAdditionalInfo(message, problems);
    List<@NotNull LocalQuickFix> fixes = additionalFixes(expression, problems, suggestConversion, context);
    holder.registerProblem(expression, fullMessage, fixes.toArray(LocalQuickFix.EMPTY_ARRAY));
  }
}
