/*
 * Builds the messages and quick fixes that the legacy type-checking inspections attach to type
 * mismatches. Expressions and types are rendered as text, and names are qualified with their
 * quoted import path when both sides of a mismatch would otherwise print identically.
 * registerProblem first fills in the expected type on the check result. It then adds a second,
 * HTML detail line chosen by the result's runtime class, collects fixes based on the problem and
 * the statements around the expression, and passes everything to the problems holder. The detail
 * line and the interface-related fixes are produced only when exactly one check result is given.
 */
package com.selradex.highlighting.legacyErrorInspections;

import com.selradex.i18n.GoBundle;
import com.selradex.inspections.GoInspectionUtil;
import com.selradex.inspections.core.GoInspectionMessage;
import com.selradex.inspections.core.GoInspectionProblemUtil;
import com.selradex.inspections.core.GoProblemsHolder;
import com.selradex.psi.GoAssignmentStatement;
import com.selradex.psi.GoCallExpr;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoFunctionType;
import com.selradex.psi.GoLiteral;
import com.selradex.psi.GoMethodDeclaration;
import com.selradex.psi.GoMethodSpec;
import com.selradex.psi.GoNamedSignatureOwner;
import com.selradex.psi.GoReturnStatement;
import com.selradex.psi.GoSignature;
import com.selradex.psi.GoSpecType;
import com.selradex.psi.GoStringLiteral;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeReferenceExpression;
import com.selradex.psi.GoTypeSpec;
import com.selradex.psi.GoVarSpec;
import com.selradex.psi.impl.GoExpressionUtil;
import com.selradex.psi.impl.GoLightType;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.psi.impl.GoPsiUtil;
import com.selradex.psi.impl.GoReferenceBase;
import com.selradex.psi.impl.GoTypeUtil;
import com.selradex.psi.impl.expectedTypes.GoCoreStringExpectedType;
import com.selradex.psi.impl.expectedTypes.GoExpectedType;
import com.selradex.psi.impl.expectedTypes.GoExpectedTypeImpl;
import com.selradex.psi.impl.expectedTypes.GoStringLikeExpectedType;
import com.selradex.psi.impl.generics.GoTypeSet;
import com.selradex.psi.impl.typesCompatibility.GoAmbiguousMethods;
import com.selradex.psi.impl.typesCompatibility.GoCannotUsePointerReceiverMethod;
import com.selradex.psi.impl.typesCompatibility.GoDoesNotImplementInterface;
import com.selradex.psi.impl.typesCompatibility.GoInterfaceWithNonExportedMethodInDifferentPackage;
import com.selradex.psi.impl.typesCompatibility.GoMethodsMissing;
import com.selradex.psi.impl.typesCompatibility.GoNonStrictComparabilityUnsupported;
import com.selradex.psi.impl.typesCompatibility.GoNotComplexType;
import com.selradex.psi.impl.typesCompatibility.GoNotInTypeSet;
import com.selradex.psi.impl.typesCompatibility.GoNotRepresentable;
import com.selradex.psi.impl.typesCompatibility.GoNotSendChannelType;
import com.selradex.psi.impl.typesCompatibility.GoRangeExpressionWithoutCoreType;
import com.selradex.psi.impl.typesCompatibility.GoSignatureDiffers;
import com.selradex.psi.impl.typesCompatibility.GoTypeCheckResult;
import com.selradex.psi.impl.typesCompatibility.GoTypeParametersNotSupported;
import com.selradex.psi.presentation.GoPsiPresentationBuilder;
import com.selradex.psi.presentation.GoPsiPresentationFunction;
import com.selradex.quickfix.GoChangeParametersQuickFix;
import com.selradex.quickfix.GoChangeResultParametersInAssignmentQuickFix;
import com.selradex.quickfix.GoChangeResultParametersInCallQuickFix;
import com.selradex.quickfix.GoChangeResultParametersInReturnQuickFix;
import com.selradex.quickfix.GoChangeResultParametersInVarSpecQuickFix;
import com.selradex.quickfix.GoChangeResultParametersQuickFix;
import com.selradex.quickfix.GoChangeSignatureFromFunctionTypeQuickFix;
import com.selradex.quickfix.GoConvertToExpectedTypeQuickFix;
import com.selradex.quickfix.GoImplementMissingMethodsQuickfix;
import com.selradex.quickfix.GoIntToStringConversionCallQuickFix;
import com.selradex.quickfix.GoReplaceExpressionQuickFix;
import com.selradex.quickfix.GoShowSdkConfigurableFix;
import com.selradex.quickfix.GoUnpackSliceQuickFix;
import com.selradex.sdk.GoSdkVersion;
import com.selradex.vgo.mod.quickfix.VgoAddOrUpdateGoVersionFix;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.openapi.util.text.HtmlBuilder;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.ui.GuiUtils;
import com.intellij.ui.JBColor;
import com.intellij.util.ObjectUtils;
import com.intellij.util.SmartList;
import com.intellij.util.ThreeState;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.UIUtil;

import java.util.Collections;
import java.util.List;
import java.util.function.Function;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoTypeCheckingUtil {
  /**
   * Shorthand for the two-argument form, never qualifying named types with their import path.
   */
  static @NonNls @NotNull String getPresentationText(@NotNull GoExpression expression) {
    return getPresentationText(expression, false);
  }

  static @NonNls @NotNull String getPresentationText(@NotNull GoExpression expression, boolean typeNeedsFullPath) {
    // A nil expression is never asked for its type, so its text is shown alone, without a type
    // suffix.
    GoType type = !GoExpressionUtil.isNil(expression) ? expression.getGoType(null) : null;

    // An expression whose type cannot be computed falls back to its code alone; otherwise the
    // bundle message pairs the code with the type text.
    return type == null
           ? GoInspectionProblemUtil.code(expression)
           : GoBundle.message("go.inspection.problem.expression.with.type",
                              GoInspectionProblemUtil.code(expression),
                              getPresentationText(type, typeNeedsFullPath));
  }

  static @NotNull String getPresentationText(@NotNull GoType type, boolean addFullPath) {
    // Untyped constant types are always printed plainly. Other types get the import path only when
    // asked, through a builder that skips resolving and omits struct and interface bodies.
    return type instanceof GoLightType.LightUntypedType || !addFullPath
           ? type.getPresentationText()
           : GoPsiPresentationBuilder
      .create()
      .withoutResolve()
      .withoutStructureAndInterfaceContent()
      .withPresentationFunction(NamedTypeWithoutQualifierPresentationFunction.WITH_FULL_PATH)
      .build(type);
  }

  static @NotNull GoInspectionMessage commonErrorDescription(@NotNull GoExpression expr,
                                                             @NotNull GoType expectedType,
                                                             @Nullable GoTypeCheckResult problem) {
    // Uses the expression's own computed type, which may be null; a null type disables the
    // full-path logic below.
    return commonErrorDescription(expr, expr.getGoType(null), expectedType, problem);
  }

  static @NotNull GoInspectionMessage commonErrorDescription(@NotNull GoExpression expr,
                                                             @Nullable GoType exprType,
                                                             @NotNull GoType expectedType,
                                                             @Nullable GoTypeCheckResult problem) {

    // Representability failures get their own wording, and the expected type is printed without a
    // path. Parentheses are unwrapped first, so "(300)" still counts as a literal and takes the
    // literal wording rather than the value wording.
    if (problem instanceof GoNotRepresentable) {
      GoExpression unwrapped = expr.unwrapParentheses();
      return unwrapped instanceof GoLiteral || unwrapped instanceof GoStringLiteral || GoExpressionUtil.isBooleanLiteral(unwrapped)
             ? GoInspectionProblemUtil.message("go.cannot.be.represented.by.type",
                                               getPresentationText(expr),
                                               getPresentationText(expectedType, false))
             : GoInspectionProblemUtil.message("go.value.cannot.be.represented.by.type",
                                               getPresentationText(expr),
                                               getPresentationText(expectedType, false));
    }

    // Two different types that share a short name, such as Config declared in two packages, would
    // read "Config vs Config"; in that case both sides are printed with their quoted import paths
    // instead.
    boolean needFullPath = haveSamePresentation(exprType, expectedType);
    return GoInspectionProblemUtil.message("go.inspection.problem.incompatible.types",
                                           getPresentationText(expr, needFullPath),
                                           getPresentationText(expectedType, needFullPath));
  }

  /**
   * Same incompatible-types message when there is no expression, only the two types, applying the
   * same path rule.
   */
  static @NotNull GoInspectionMessage commonErrorDescription(@NotNull GoType actualType, @NotNull GoType expectedType) {
    boolean needFullPath = haveSamePresentation(actualType, expectedType);
    return GoInspectionProblemUtil.message("go.inspection.problem.incompatible.types",
                                           getPresentationText(actualType, needFullPath),
                                           getPresentationText(expectedType, needFullPath));
  }

  /**
   * Compares the two types with package qualifiers stripped. If either side is null the answer is
   * false, so an unknown type never causes full paths.
   */
  static boolean haveSamePresentation(@Nullable GoType actual, @Nullable GoType expected) {
    if (actual != null && expected != null) {
      String actualType = GoPsiPresentationBuilder.create()
        .withoutResolve()
        .withoutStructureAndInterfaceContent()
        .withPresentationFunction(NamedTypeWithoutQualifierPresentationFunction.WITHOUT_FULL_PATH)
        .build(actual);
      String expectedType = GoPsiPresentationBuilder.create()
        .withoutResolve()
        .withoutStructureAndInterfaceContent()
        .withPresentationFunction(NamedTypeWithoutQualifierPresentationFunction.WITHOUT_FULL_PATH)
        .build(expected);
      return actualType.equals(expectedType);
    }
    return false;
  }

  public static void registerProblem(@NotNull GoProblemsHolder holder,
                                     @NotNull GoExpression expression,
                                     @NotNull GoInspectionMessage message,
                                     @NotNull GoType expectedType,
                                     @NotNull GoTypeCheckResult problem) {
    // Highlights the expression itself and lets it drive the expression-based fixes.
    registerProblem(holder, expression, expression, message, expectedType, problem);
  }

  /**
   * targetElement is what gets highlighted. When expression is non-null, the richer fix search
   * runs with conversions enabled; otherwise only interface and comparability fixes are offered.
   * Either way, names are resolved in the substitution context of that element.
   */
  public static void registerProblem(@NotNull GoProblemsHolder holder,
                                     @NotNull PsiElement targetElement,
                                     @Nullable GoExpression expression,
                                     @NotNull GoInspectionMessage message,
                                     @NotNull GoType expectedType,
                                     @NotNull GoTypeCheckResult problem) {
    // An expected type already set by the checker is kept, since it may carry extra kind
    // information (variadic, string-like). The conversion fixes read this value back and skip any
    // problem that lacks it.
    if (problem.getExpectedType() == null) {
      problem.setExpectedType(new GoExpectedTypeImpl(expectedType));
    }
    // Wrapping the single problem in a list lets it pass through the list-based helpers'
    // single-problem paths.
    List<GoTypeCheckResult> problems = Collections.singletonList(problem);
    GoInspectionMessage fullMessage = getMessageWithAdditionalInfo(message, problems);
    List<LocalQuickFix> fixes = expression != null 
                                ? additionalFixes(expression, problems, true, GoReferenceBase.getSubstitutionContextOrSelf(expression))
                                : additionalFixes(targetElement, problems, GoReferenceBase.getSubstitutionContextOrSelf(targetElement));
    holder.registerProblem(targetElement, fullMessage, fixes.toArray(LocalQuickFix.EMPTY_ARRAY));
  }

  static @NotNull GoInspectionMessage getMessageWithAdditionalInfo(@NotNull GoInspectionMessage message,
                                                                   @NotNull List<? extends GoTypeCheckResult> problems) {
    GoInspectionMessage additionalInfo = additionalInfo(problems);
    // The original message is returned unchanged when the problem kind has no extra detail.
    return additionalInfo != null ? new MessageWithAdditionalInfo(message, additionalInfo) : message;
  }

  /**
   * Picks the detail line by the problem's runtime class, and the first matching check wins. Every
   * interface-related branch also needs a non-null interface type, and unknown kinds yield null.
   */
  private static @Nullable GoInspectionMessage additionalInfo(@NotNull List<? extends GoTypeCheckResult> problems) {
    // Several problems at once get no detail line, because one explanation cannot cover all of
    // them.
    if (problems.size() > 1) return null;
    GoTypeCheckResult firstProblem = ContainerUtil.getFirstItem(problems);
    if (firstProblem instanceof GoTypeParametersNotSupported) {
      return GoInspectionProblemUtil.message("go.inspection.problem.type.parameters.are.not.supported");
    }
    if (firstProblem instanceof GoNotSendChannelType) {
      return GoInspectionProblemUtil.message("go.inspection.problem.invalid.argument.must.be.send.channel.type");
    }
    if (firstProblem instanceof GoNotComplexType) {
      return GoInspectionProblemUtil.message("go.inspection.problem.invalid.argument.must.be.complex.type");
    }
    if (firstProblem instanceof GoNonStrictComparabilityUnsupported) {
      return GoInspectionProblemUtil.message("go.inspection.problem.non.strict.comparability.not.supported");
    }
    if (firstProblem instanceof GoRangeExpressionWithoutCoreType) {
      return GoInspectionProblemUtil.message("go.inspection.problem.no.core.type.in.range.expression");
    }
    // Every remaining branch explains why a type fails to satisfy an interface, so anything else
    // stops here.
    GoDoesNotImplementInterface problem = ObjectUtils.tryCast(firstProblem, GoDoesNotImplementInterface.class);
    if (problem == null) return null;
    GoType interfaceType = problem.getInterfaceType();
    if (interfaceType == null) return null;
    GoMethodsMissing methodsMissing = ObjectUtils.tryCast(problem, GoMethodsMissing.class);
    if (methodsMissing != null) {
      List<GoMethodSpec> methods = methodsMissing.getMethods();
      // At most three missing methods are listed, one per line. With five missing, three are shown
      // and then a line break and an ellipsis.
      String methodsText = joinShortened(methods, GoTypeCheckingUtil::getPresentationText, "<br/>", 3);
      return GoInspectionProblemUtil.message(
        "go.inspection.problem.incompatible.types.some.methods.are.missing",
        getPresentation(interfaceType), getBoldColor(), GoInspectionUtil.xmlCode(methodsText));
    }
    GoAmbiguousMethods ambiguousMethods = ObjectUtils.tryCast(problem, GoAmbiguousMethods.class);
    if (ambiguousMethods != null) {
      // Method names are sorted, so the text does not depend on the order the result returns them
      // in. Each name is escaped, wrapped as code and joined with commas.
      String methods = StreamEx.of(ambiguousMethods.getMethods())
        .map(GoTypeCheckingUtil::getPresentationText)
        .sorted()
        .map(name -> GoInspectionProblemUtil.code(GoInspectionUtil.xmlCode(name)))
        .joining(", ");
      return GoInspectionProblemUtil.message(
        "go.inspection.problem.incompatible.types.ambiguous.methods", 
        getPresentation(interfaceType), getBoldColor(), methods);
    }
    GoCannotUsePointerReceiverMethod cannotUsePointerMethod = ObjectUtils.tryCast(problem, GoCannotUsePointerReceiverMethod.class);
    if (cannotUsePointerMethod != null) {
      GoMethodDeclaration
        pointerMethod = cannotUsePointerMethod.getMethod();
      // A method declaration without a name is shown as "?" rather than failing.
      String methodName = ObjectUtils.notNull(pointerMethod.getName(), "?");
      return GoInspectionProblemUtil.message(
        "go.inspection.problem.incompatible.method.has.pointer.receiver", 
        getPresentation(interfaceType), getBoldColor(), GoInspectionProblemUtil.code(GoInspectionUtil.xmlCode(methodName)));
    }
    GoSignatureDiffers signatureDiffers = ObjectUtils.tryCast(problem, GoSignatureDiffers.class);
    if (signatureDiffers != null) {
      // Shows the signature the interface requires next to the one the type actually declares,
      // both HTML-escaped.
      return GoInspectionProblemUtil.message(
        "go.inspection.problem.incompatible.need.method.have.method", 
        getPresentation(interfaceType), getBoldColor(), 
        GoInspectionUtil.xmlCode(getPresentationText(signatureDiffers.getInterfaceMethod())),
        GoInspectionUtil.xmlCode(getPresentationText(signatureDiffers.getImplementedMethod())));
    }
    if (problem instanceof GoInterfaceWithNonExportedMethodInDifferentPackage) {
      return GoInspectionProblemUtil.message("go.inspection.problem.incompatible.unexported.method", 
                                              getPresentation(interfaceType), getBoldColor());
    }
    // The wording depends on the kind of type set: empty, comparable-only, or explicit terms,
    // where only the first five terms are listed. Any other kind of set falls through to null.
    GoNotInTypeSet notInTypeSet = ObjectUtils.tryCast(problem, GoNotInTypeSet.class);
    if (notInTypeSet != null) {
      GoTypeSet typeSet = notInTypeSet.getTypeSet();
      if (typeSet instanceof GoTypeSet.Empty) {
        return GoInspectionProblemUtil.message("go.inspection.problem.incompatible.empty.type.set", 
                                                getPresentation(interfaceType), getBoldColor());
      }
      if (typeSet instanceof GoTypeSet.Comparable) {
        return GoInspectionProblemUtil.message("go.inspection.problem.incompatible.not.comparable", 
                                                getPresentation(interfaceType), getBoldColor());
      }
      if (typeSet instanceof GoTypeSet.Terms) {
        return GoInspectionProblemUtil.message("go.inspection.problem.incompatible.not.in.type.set", 
                                                getPresentation(interfaceType), getBoldColor(),
                                                joinShortened(((GoTypeSet.Terms)typeSet).getTerms(), 
                                                              term -> GoInspectionProblemUtil.code(GoInspectionUtil.xmlCode(term.toString())),
                                                              ", ", 5));
      }
    }
    return null;
  }

  private static @NotNull String getPresentation(GoType interfaceType) {
    // Interface type text is escaped for XML and then wrapped as code, for use inside the HTML
    // detail line.
    return GoInspectionProblemUtil.code(GoInspectionUtil.xmlCode(getPresentationText(interfaceType)));
  }

  private static @NotNull String getPresentationText(@NotNull GoType type) {
    // HTML rendering without resolving and without struct or interface bodies, used only inside
    // detail lines.
    return GoPsiPresentationBuilder.create()
      .withoutResolve()
      .withoutStructureAndInterfaceContent()
      .html()
      .build(type);
  }

  private static @NotNull String getPresentationText(@NotNull GoNamedSignatureOwner signatureOwner) {
    // Renders a method's signature in the same HTML style as types, for the signature-mismatch
    // detail.
    return GoPsiPresentationBuilder.create()
      .withoutResolve()
      .withoutStructureAndInterfaceContent()
      .html()
      .build(signatureOwner, false);
  }

  private static @NotNull String getBoldColor() {
    // Colour for emphasised parts of the detail line: a fixed hex value under the Darcula theme,
    // otherwise the current theme foreground converted to hex.
    return UIUtil.isUnderDarcula() ? "ffC800" : GuiUtils.colorToHex(JBColor.foreground());
  }

  /**
   * Joins at most limit items with f and marks truncation. For example, [a, b, c, d] with limit 3
   * and ", " gives "a, b, c, …", while a list no longer than limit is joined in full.
   */
  public static @NotNull <T> String joinShortened(final @NotNull List<T> list,
                                                  final @NotNull Function<? super T, String> f,
                                                  final @NotNull String separator, final int limit) {
    List<T> subList = list.size() > limit ? list.subList(0, limit) : list;
    String joined = StringUtil.join(subList, f::apply, separator);
    // Truncation is detected by comparing sizes, so the ellipsis appears only when items were
    // actually dropped.
    return list.size() != subList.size() ? joined + separator + "…" : joined;
  }
  

  /**
   * Fixes are appended in a fixed order: interface fixes, then conversions when allowed, then the
   * comparability fix, then fixes for the enclosing statements, and last the function-type
   * signature fix. That list order is the order in which they are offered.
   */
  static @NotNull List<@NotNull LocalQuickFix> additionalFixes(@NotNull GoExpression expression,
                                                               @NotNull List<? extends GoTypeCheckResult> problems,
                                                               boolean suggestConversion,
                                                               @NotNull PsiElement context) {
    List<@NotNull LocalQuickFix> fixes = new SmartList<>();
    addDoesNotImplementInterfaceFixes(expression, problems, fixes, context);
    if (suggestConversion) {
      addConversionFixes(expression, problems, fixes, context);
    }
    addNonStrictComparabilityUnsupportedFix(problems, fixes);

    // Each enclosing construct is searched for independently, so an expression inside a call
    // inside a return gets both sets. Each fix decides for itself whether it applies through
    // addIfAvailable.
    GoCallExpr call = PsiTreeUtil.getParentOfType(expression, GoCallExpr.class);
    if (call != null) {
      new GoChangeParametersQuickFix(call).addIfAvailable(fixes);
      new GoChangeResultParametersInCallQuickFix(call).addIfAvailable(fixes);
      new GoUnpackSliceQuickFix(call).addIfAvailable(fixes);
    }

    GoReturnStatement returnStatement = PsiTreeUtil.getParentOfType(expression, GoReturnStatement.class);
    if (returnStatement != null) {
      new GoChangeResultParametersQuickFix(returnStatement).addIfAvailable(fixes);
      new GoChangeResultParametersInReturnQuickFix(returnStatement).addIfAvailable(fixes);
    }

    GoAssignmentStatement assignment = PsiTreeUtil.getParentOfType(expression, GoAssignmentStatement.class);
    if (assignment != null) {
      new GoChangeResultParametersInAssignmentQuickFix(assignment).addIfAvailable(fixes);
    }

    GoVarSpec varSpec = PsiTreeUtil.getParentOfType(expression, GoVarSpec.class);
    if (varSpec != null) {
      new GoChangeResultParametersInVarSpecQuickFix(varSpec).addIfAvailable(fixes);
    }

    // Only a single problem qualifies, since getOnlyItem gives null otherwise. If its expected
    // type resolves to a type spec whose underlying type is a function type, the fix offers to
    // change the expression's signature. For example, expected Handler declared as func(int) error
    // passes the signature (int) error.
    GoTypeCheckResult problem = ContainerUtil.getOnlyItem(problems);
    if (problem != null) {
      GoExpectedType expectedType = problem.getExpectedType();
      GoType type = expectedType != null ? expectedType.getType() : null;
      PsiElement resolve = ObjectUtils.doIfNotNull(type, t -> t.resolve(context));
      GoSpecType specType = ObjectUtils.doIfCast(resolve, GoTypeSpec.class, resolved -> resolved.getSpecType());
      // From here, type holds the spec's underlying type, or null when resolving did not give a
      // type spec. A null type means no signature and no fix.
      type = ObjectUtils.doIfNotNull(specType, spec -> spec.getType());
      GoSignature signature = ObjectUtils.doIfCast(type, GoFunctionType.class, functionType -> functionType.getSignature());
      if (signature != null) {
        new GoChangeSignatureFromFunctionTypeQuickFix(expression, signature).addIfAvailable(fixes);
      }
    }
    return fixes;
  }

  /**
   * Variant for a target that is not an expression: only the interface fixes and the comparability
   * fix are collected, since the other fixes need an expression.
   */
  static @NotNull List<@NotNull LocalQuickFix> additionalFixes(@NotNull PsiElement targetElement,
                                                               @NotNull List<? extends GoTypeCheckResult> problems,
                                                               @NotNull PsiElement context) {
    List<@NotNull LocalQuickFix> fixes = new SmartList<>();
    addDoesNotImplementInterfaceFixes(targetElement, problems, fixes, context);
    addNonStrictComparabilityUnsupportedFix(problems, fixes);
    return fixes;
  }

  private static void addDoesNotImplementInterfaceFixes(@NotNull PsiElement targetElement,
                                                        @NotNull List<? extends GoTypeCheckResult> problems,
                                                        @NotNull List<? super @NotNull LocalQuickFix> result,
                                                        @NotNull PsiElement context) {
    // Interface fixes apply only to a lone problem, matching the detail line built for the same
    // case.
    if (problems.size() > 1) return;
    GoDoesNotImplementInterface
      problem = ObjectUtils.tryCast(ContainerUtil.getFirstItem(problems), GoDoesNotImplementInterface.class);
    if (problem == null) return;
    if (problem instanceof GoMethodsMissing) {
      GoType interfaceType = problem.getInterfaceType();
      GoType type = problem.getType();
      if (interfaceType == null || type == null) return;
      // The fix for missing methods is offered only when the concrete type leads to a top-level
      // type spec where the methods can be generated.
      GoTypeSpec targetType = GoTypeUtil.findTypeSpec(type, context, true);
      if (GoPsiUtil.isTopLevelDeclaration(targetType)) {
        result.add(new GoImplementMissingMethodsQuickfix(interfaceType, targetType));
      }
    }
    else if (problem instanceof GoCannotUsePointerReceiverMethod && 
             targetElement instanceof GoExpression expression &&
             GoExpressionUtil.canTakeAddressOf(expression, context)) {
      result.add(GoReplaceExpressionQuickFix.prependAmpersandQuickFix(expression));
    }
  }
  
  private static void addConversionFixes(@NotNull GoExpression expression,
                                         @NotNull List<? extends GoTypeCheckResult> problems,
                                         @NotNull List<? super @NotNull LocalQuickFix> result,
                                         @NotNull PsiElement context) {
    // The expression type is computed once and shared by every problem in the loop.
    GoType expressionType = expression.getGoType(null);
    for (GoTypeCheckResult problem : problems) {
      GoExpectedType expectedType = problem.getExpectedType();
      // No conversion is offered when the expression type is unknown, the expected type is
      // missing, or the expected type is variadic. Interface mismatches are also skipped, since
      // they have their own fixes above.
      if (expressionType == null || expectedType == null || expectedType.isVariadic()) continue;
      if (problem instanceof GoDoesNotImplementInterface) continue;

      GoType type = expectedType.getType();
      // Target types that are themselves invalid for a conversion are skipped before validity is
      // checked.
      if (type != null && GoInvalidExpressionConversionInspection.getInvalidConversionTypeError(type, context) != null) continue;
      
      // Only a definite YES counts; an uncertain answer offers no fix.
      if (type != null &&
          GoInvalidExpressionConversionInspection.isValidConversion(expression, expressionType, type, true, context) == ThreeState.YES) {
        // Non-rune integers converted to string get a dedicated fix built from the expression's
        // text. Rune sources fall back to the plain conversion fix.
        if (isIntegerToStringConversion(type, expressionType)) {
          result.add(new GoIntToStringConversionCallQuickFix(
            (GoFile)expression.getContainingFile(), type, "", expressionType, expressionType, expression.getText()));
        }
        else {
          result.add(new GoConvertToExpectedTypeQuickFix(type, expressionType));
        }
      }

      // Expected types of the two string-like kinds also get a conversion to the builtin string,
      // which can come on top of a fix added above.
      if (!(expectedType instanceof GoStringLikeExpectedType) && !(expectedType instanceof GoCoreStringExpectedType)) continue;
      GoType stringType = GoPsiImplUtil.getBuiltinType("string", context);
      if (stringType != null &&
          GoInvalidExpressionConversionInspection.isValidConversion(expression, expressionType, stringType, true, context) == ThreeState.YES) {
        result.add(new GoConvertToExpectedTypeQuickFix(stringType, expressionType));
      }
    }
  }

  /**
   * Adds at most one fix, for the first non-strict comparability problem found. That fix either
   * adds or updates the module's Go version to 1.20, or opens the SDK settings, depending on the
   * problem's flag.
   */
  private static void addNonStrictComparabilityUnsupportedFix(@NotNull List<? extends GoTypeCheckResult> problems, 
                                                              @NotNull List<? super @NotNull LocalQuickFix> result) {
    for (GoTypeCheckResult problem : problems) {
      if (problem instanceof GoNonStrictComparabilityUnsupported unsupported) {
        result.add(unsupported.getNeedVersionUpdate() 
                   ? new VgoAddOrUpdateGoVersionFix(GoSdkVersion.GO_1_20)
                   : new GoShowSdkConfigurableFix());
        // Stopping here keeps the same fix from being added twice when several such problems are
        // present.
        break;
      }
    }
  }

  private static boolean isIntegerToStringConversion(@Nullable GoType type, @Nullable GoType expressionType) {
    // True only for a string target and an integer source that is not a rune type. The checks run
    // without a resolve context.
    return GoTypeUtil.isString(type, null) && GoTypeUtil.isIntegerType(expressionType, null) && !GoTypeUtil.isRuneType(expressionType, null);
  }

  /**
   * Joins the main message and the detail into one HTML body. The main message is escaped except
   * for its code tags, then comes a line break, and the detail is added raw because it is already
   * markup.
   */
  private static class MessageWithAdditionalInfo implements GoInspectionMessage {
    private final GoInspectionMessage myMessage;
    private final GoInspectionMessage myAdditionalInfo;

    MessageWithAdditionalInfo(@NotNull GoInspectionMessage message, @NotNull GoInspectionMessage additionalInfo) {
      myMessage = message;
      myAdditionalInfo = additionalInfo;
    }


    @Override
    public String toString() {
      HtmlBuilder builder = new HtmlBuilder();
      builder.appendRaw(GoInspectionUtil.escapeAllExceptCodeTags(myMessage.toString()));
      builder.br();
      builder.appendRaw(myAdditionalInfo.toString());
      return builder.wrapWith("html").toString();
    }
  }

  /**
   * Presentation function that drops the package qualifier from named types and, in its full-path
   * instance, prefixes the quoted import path instead. The two shared constants are the only
   * instances.
   */
  private static final class NamedTypeWithoutQualifierPresentationFunction implements GoPsiPresentationFunction {
    public static final NamedTypeWithoutQualifierPresentationFunction WITHOUT_FULL_PATH =
      new NamedTypeWithoutQualifierPresentationFunction(false);
    public static final NamedTypeWithoutQualifierPresentationFunction WITH_FULL_PATH =
      new NamedTypeWithoutQualifierPresentationFunction(true);
    private final boolean myWithFullPath;

    private NamedTypeWithoutQualifierPresentationFunction(boolean withFullPath) {
      this.myWithFullPath = withFullPath;
    }

    @Override
    public @NotNull String apply(PsiElement e) {
      // Elements that are not types are printed as their source text.
      if (!(e instanceof GoType)) {
        return e.getText();
      }
      if (!GoTypeUtil.isNamedType((GoType)e)) {
        return ((GoType)e).getPresentationText();
      }
      String text = ((GoType)e).getPresentationText();
      // The short name is the text after the last dot, so "http.Client" becomes "Client". With the
      // full path it becomes "\"net/http\".Client"; when no path is found, the bare name is kept.
      String name = text.contains(".") ? StringUtil.substringAfterLast(text, ".") : text;
      if (name == null) return text;
      if (!myWithFullPath) return name;
      String path = calcPath((GoType)e);
      String s = StringUtil.isNotEmpty(path) ? "\"" + path + "\"." + name : name;
      return s;
    }

    private static @Nullable String calcPath(@Nullable GoType type) {
      if (type == null) return null;
      GoTypeReferenceExpression reference = GoPsiImplUtil.findTypeReference(type);
      // A spec type stands for its own declaration. Other types are resolved through their type
      // reference, and if there is none, no path is produced.
      PsiElement resolve = type instanceof GoSpecType ? type : reference != null ? reference.resolve() : null;
      PsiFile file = resolve == null ? null : resolve.getContainingFile();
      // Types declared in the builtin file never get a path, so a type such as int is always
      // printed bare.
      return GoPsiImplUtil.builtin(file) ? null : file instanceof GoFile ? ((GoFile)file).getImportPath(false) : null;
    }
  }
}
