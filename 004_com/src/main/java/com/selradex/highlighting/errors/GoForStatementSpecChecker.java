/*
 * Reports Go spec errors on `for` statements. `visitForStatement` sends three-clause loops to a
 * post-statement check and range loops to a range-clause check. The range check resolves the core
 * type of the range expression. It then gates ranging over integers and functions on SDK support
 * and on the `rangefunc` experiment, and finally compares the number of iteration variables with
 * what that type allows. The experiment flag is read from module settings once, in the
 * constructor, and shared by every later visit.
 */
package com.selradex.highlighting.errors;

import com.selradex.highlighting.GoAnnotationHolder;
import com.selradex.inspections.core.GoInspectionMessage;
import com.selradex.inspections.core.GoInspectionMessageWithI18n;
import com.selradex.project.GoModuleSettings;
import com.selradex.psi.GoChannelType;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoForClause;
import com.selradex.psi.GoForStatement;
import com.selradex.psi.GoMapType;
import com.selradex.psi.GoRangeClause;
import com.selradex.psi.GoShortVarDeclaration;
import com.selradex.psi.GoSignature;
import com.selradex.psi.GoStatement;
import com.selradex.psi.GoType;
import com.selradex.psi.impl.GoReferenceBase;
import com.selradex.psi.impl.GoTypeUtil;
import com.selradex.quickfix.GoEnableGoExperimentQuickFix;
import com.selradex.quickfix.GoShowSdkConfigurableFix;
import com.selradex.sdk.GoSdkUtil;
import com.selradex.sdk.GoSdkVersion;
import com.selradex.util.GoUtil;
import com.selradex.vgo.mod.quickfix.VgoAddOrUpdateGoVersionFix;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.lang.annotation.AnnotationBuilder;
import com.intellij.openapi.module.Module;
import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.PropertyKey;

public class GoForStatementSpecChecker extends GoSpecCheckerBase {
  /**
   * Fixed for this checker's lifetime; when true, the SDK experiment check for range-over-func is
   * skipped entirely.
   */
  private final boolean myRangeFuncExperimentEnabled;

  public GoForStatementSpecChecker(@NotNull GoAnnotationHolder holder) {
    super(holder);

    Module module = GoUtil.module(holder.getFile());
    GoModuleSettings moduleSettings = module != null ? GoModuleSettings.getInstance(module) : null;

    // A file with no module, or a module without settings, counts as not enabling the experiment,
    // so the decision falls to the SDK check.
    myRangeFuncExperimentEnabled = moduleSettings != null && moduleSettings.getTargetSystem().supportsExperiment("rangefunc");
  }

  @Override
  public void visitForStatement(@NotNull GoForStatement forStatement) {
    GoForClause forClause = forStatement.getForClause();
    // A `for` statement with a three-part clause is not checked as a range loop, so the method
    // returns early.
    if (forClause != null) {
      checkForClause(forClause);
      return;
    }

    GoRangeClause rangeClause = forStatement.getRangeClause();
    if (rangeClause != null) {
      // This context is only used for the left-hand-side check of `=` range assignments; it is the
      // range clause itself when there is no substitution context.
      PsiElement context = GoReferenceBase.getSubstitutionContextOrSelf(rangeClause);
      checkRangeClause(rangeClause, context);
    }
  }

  private void checkForClause(@NotNull GoForClause forClause) {
    GoStatement postStatement = forClause.getPostStatement();
    // Rejects loops like `for i := 0; i < n; j := 1 {}`, where the post statement is a short
    // variable declaration; the whole post statement is highlighted.
    if (postStatement != null && postStatement.getFirstChild() instanceof GoShortVarDeclaration) {
      myHolder.newErrorAnnotation(postStatement, GoInspectionMessageWithI18n.message("go.error.annotator.cannot.declare.in.post.statement.of.for.loop")).create();
    }
  }

  private void checkRangeClause(@NotNull GoRangeClause rangeClause, @NotNull PsiElement context) {
    GoExpression rangeExpression = rangeClause.getRangeExpression();
    if (rangeExpression == null) return;

    // Taking the core type of the underlying type means a named type or a type parameter is
    // checked as the type it is built on.
    GoType exprType = GoTypeUtil.getCoreType(rangeExpression.getGoUnderlyingType(null), (PsiElement)null);

    // Stops every later check, including variable counts, when the type cannot be ranged over.
    if (!GoTypeUtil.isIterable(exprType, rangeExpression)) return;

    if (GoTypeUtil.isIntegerType(exprType, null)) {
      GoSdkUtil.FeatureSupported rangeOverInt = GoSdkUtil.featureSupported(rangeExpression, false, GoSdkVersion::supportsRangeOverInt);
      // On an unsupported SDK the method returns, so a clause gets the version error but no
      // variable-count error.
      if (!checkRangeClauseSupported(rangeClause, rangeOverInt, "go.error.annotator.needs.update.for.range.over.int")) {
        return;
      }
    }

    if (GoTypeUtil.isIteratorType(exprType, null)) {
      GoSdkUtil.FeatureSupported rangeOverFunc = GoSdkUtil.featureSupported(rangeExpression, false, GoSdkVersion::supportsRangeOverFunc);
      if (!checkRangeClauseSupported(rangeClause, rangeOverFunc, "go.error.annotator.needs.update.for.range.over.func")) {
        return;
      }
      // The experiment is only checked once range-over-func is known to be supported by the SDK
      // version.
      if (!checkRangeFuncExperiment(rangeClause, rangeExpression)) return;
    }

    // The three range forms: `k, v = range x` checks assignable left-hand expressions; `k, v :=
    // range x` checks definitions and that at least one variable is new; bare `for range x` passes
    // zero variables.
    if (rangeClause.getAssign() != null) {
      List<GoExpression> leftExpressionList = rangeClause.getLeftExpressionsList();
      GoSpecCheckerUtil.checkLeftHandSideOfAssignment(leftExpressionList, myHolder, context);
      checkAssignmentCountMismatch(rangeClause, leftExpressionList.size(), exprType, rangeExpression);
    }
    else if (rangeClause.getVarAssign() != null) {
      checkAssignmentCountMismatch(rangeClause, rangeClause.getDefinitionList().size(), exprType, rangeExpression);
      GoShortVariableDeclarationSpecChecker.checkNoNewVarsInShortVarDeclaration(rangeClause, myHolder);
    }
    else {
      checkAssignmentCountMismatch(rangeClause, 0, exprType, rangeExpression);
    }
  }

  /**
   * Returns false after reporting when the feature is NO (quick fix opens SDK settings) or
   * NEED_VERSION_UPDATE (quick fix sets the module's Go version to 1.22); any other result returns
   * true. Both range-over-int and range-over-func use this 1.22 fix.
   */
  private boolean checkRangeClauseSupported(@NotNull GoRangeClause rangeClause,
                                            @NotNull GoSdkUtil.FeatureSupported supported,
                                            @NotNull @PropertyKey(resourceBundle = "messages.GoBundle") String errorKey) {
    if (supported == GoSdkUtil.FeatureSupported.NO) {
      GoInspectionMessage message = GoInspectionMessageWithI18n.message(errorKey);
      withQuickFix(myHolder.newErrorAnnotation(rangeClause, message), new GoShowSdkConfigurableFix(), rangeClause, message).create();
      return false;
    }
    if (supported == GoSdkUtil.FeatureSupported.NEED_VERSION_UPDATE) {
      GoInspectionMessage message = GoInspectionMessageWithI18n.message(errorKey);
      withQuickFix(
        myHolder.newErrorAnnotation(rangeClause, message),
        new VgoAddOrUpdateGoVersionFix(GoSdkVersion.GO_1_22),
        rangeClause,
        message
      ).create();
      return false;
    }
    return true;
  }

  private boolean checkRangeFuncExperiment(@NotNull GoRangeClause rangeClause, @NotNull GoExpression expression) {
    if (myRangeFuncExperimentEnabled) return true;
    GoSdkUtil.FeatureSupported rangeFuncExperiment = GoSdkUtil.featureSupported(expression, false, GoSdkVersion::requiresExperimentForRangeOverFunc);
    // Only reports when the SDK says the experiment is required; any other answer lets checking
    // continue.
    if (rangeFuncExperiment != GoSdkUtil.FeatureSupported.YES) return true;

    GoInspectionMessage message = GoInspectionMessageWithI18n.message("go.error.annotator.needs.experiment.for.range.over.func");
    AnnotationBuilder annotationBuilder = myHolder.newErrorAnnotation(rangeClause, message);
    LocalQuickFix fix = new GoEnableGoExperimentQuickFix("rangefunc");
    withQuickFix(annotationBuilder, fix, rangeClause, message).create();
    return false;
  }

  /**
   * Type tests run in order and the first match decides. Channels and integers allow 1 variable;
   * arrays, slices, maps and strings allow 2. Other types fall back to the iterator's yield
   * signature. For example, ranging over `func(yield func(int) bool)` with `a, b` gives left 2
   * against 1 expected, so a too-many error is reported. With `func(yield func() bool)`, any
   * variable gets the no-variables-allowed message.
   */
  private void checkAssignmentCountMismatch(@NotNull GoRangeClause rangeClause,
                                            int left,
                                            @Nullable GoType exprType,
                                            @NotNull GoExpression rangeExpression) {
    if (isChannelType(exprType)) {
      checkIterationVariablesCount(rangeClause, "go.error.annotator.too.many.variables.in.range.over.chan", 1, left);
      return;
    }

    if (GoTypeUtil.isIntegerType(exprType, null)) {
      checkIterationVariablesCount(rangeClause, "go.error.annotator.too.many.variables.in.range.over.int", 1, left);
      return;
    }

    if (GoTypeUtil.isArray(exprType, null)) {
      checkIterationVariablesCount(rangeClause, "go.error.annotator.too.many.variables.in.range.over.array", 2, left);
      return;
    }

    if (isSliceType(exprType)) {
      checkIterationVariablesCount(rangeClause, "go.error.annotator.too.many.variables.in.range.over.slice", 2, left);
      return;
    }

    if (isMapType(exprType)) {
      checkIterationVariablesCount(rangeClause, "go.error.annotator.too.many.variables.in.range.over.map", 2, left);
      return;
    }

    if (GoTypeUtil.isString(exprType, null)) {
      checkIterationVariablesCount(rangeClause, "go.error.annotator.too.many.variables.in.range.over.string", 2, left);
      return;
    }

    // A type that matches none of the cases above and has no yield signature produces no count
    // error.
    GoSignature signature = GoTypeUtil.getYieldSignatureFromIteratorType(exprType, null);
    if (signature != null) {
      int expectedVariables = signature.getParameters().getParameterCount();
      if (left > expectedVariables) {
        GoInspectionMessage message;
        if (expectedVariables == 0) {
          message = GoInspectionMessageWithI18n.message("go.error.annotator.no.variables.allowed.in.range.over.func", rangeExpression.getText());
        }
        else {
          message = GoInspectionMessageWithI18n.message("go.error.annotator.too.many.variables.in.range.over.func", rangeExpression.getText(), expectedVariables);
        }
        myHolder.newErrorAnnotation(rangeClause, message).create();
        return;
      }
    }
  }

  /**
   * Only an excess is reported, so fewer variables than `expected` pass; for example, 1 variable
   * over a map is fine.
   */
  private void checkIterationVariablesCount(@NotNull GoRangeClause rangeClause,
                                            @NotNull @PropertyKey(resourceBundle = "messages.GoBundle") String messageKey,
                                            int expected,
                                            int actual) {
    if (actual > expected) {
      myHolder.newErrorAnnotation(rangeClause, GoInspectionMessageWithI18n.message(messageKey)).create();
    }
  }

  /**
   * Also accepts types found through `matchTypeConstraints`, passing this method as the predicate
   * so nested constraints are tested recursively.
   */
  private static boolean isChannelType(@Nullable GoType exprType) {
    return exprType instanceof GoChannelType || GoTypeUtil.matchTypeConstraints(exprType, (PsiElement)null, t -> isChannelType(t));
  }

  /**
   * Same recursive constraint fallback as `isChannelType`, but the direct test uses
   * `GoTypeUtil.isSlice` instead of an instanceof check.
   */
  private static boolean isSliceType(@Nullable GoType exprType) {
    return GoTypeUtil.isSlice(exprType, null) || GoTypeUtil.matchTypeConstraints(exprType, (PsiElement)null, t -> isSliceType(t));
  }

  /**
   * Same recursive constraint fallback as `isChannelType`, applied to map types.
   */
  private static boolean isMapType(@Nullable GoType exprType) {
    return exprType instanceof GoMapType || GoTypeUtil.matchTypeConstraints(exprType, (PsiElement)null, t -> isMapType(t));
  }
}
