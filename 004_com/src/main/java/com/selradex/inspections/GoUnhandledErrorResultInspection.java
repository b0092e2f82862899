/*
 * Warns when a call's results are discarded while at least one result type implements error. The
 * visitor filters calls in order: unused result first, then an error among the result types, then
 * callee exclusion. Exclusion needs the reference to resolve to a named signature owner, so
 * unresolved callees are never excluded. Exclusions live in one settings object seeded with
 * standard-library defaults. That object also handles persistence, the options pane and additions
 * made through exclude, so all of them share the same state.
 */
package com.selradex.inspections;

import com.selradex.inspections.core.GoInspectionBase;
import com.selradex.inspections.core.GoProblemsHolder;
import com.selradex.psi.GoCallExpr;
import com.selradex.psi.GoNamedSignatureOwner;
import com.selradex.psi.GoReferenceExpression;
import com.selradex.psi.GoType;
import com.selradex.psi.GoVisitor;
import com.selradex.psi.impl.GoPsiUtil;
import com.selradex.psi.impl.GoTypeUtil;
import com.selradex.quickfix.GoExcludeFromUnhandledInspectionQuickFix;
import com.selradex.quickfix.GoHandleErrorFix;
import com.selradex.quickfix.GoIgnoreExplicitlyQuickFix;
import com.selradex.quickfix.GoIgnoreExplicitlyWithClosureQuickFix;
import com.selradex.quickfix.GoWrapErrorHandlingInClosureQuickFix;
import com.selradex.util.GoStdlibUtil;
import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.options.OptPane;
import com.intellij.openapi.util.InvalidDataException;
import com.intellij.openapi.util.WriteExternalException;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;
import java.util.Set;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.TestOnly;

public final class GoUnhandledErrorResultInspection extends GoInspectionBase {
  /**
   * Entries are an import path plus a function name, for example math/rand.Read for Read in
   * package math/rand.
   */
  private static final Set<String> DEFAULT_EXCLUDED_FUNCTIONS = Set.of("fmt.Errorf", "fmt.Print", "fmt.Printf", "fmt.Println", "math/rand.Read",
                                                                      "errors.Unwrap", "errors.New", "errors.Join");

  /**
   * Method entries put the receiver type in parentheses before the method name, with a leading
   * star for pointer receivers. hash.Hash is an interface, so its Write is listed without a star.
   */
  private static final GoMethodDescriptors DEFAULT_EXCLUDED_METHODS = defaults(Set.of("(*bytes.Buffer).Write", "(*bytes.Buffer).WriteByte",
                                                                                     "(*bytes.Buffer).WriteRune", "(*bytes.Buffer).WriteString",
                                                                                     "(*math/rand.Rand).Read", "(*strings.Builder).Write",
                                                                                     "(*strings.Builder).WriteByte",
                                                                                     "(*strings.Builder).WriteRune",
                                                                                     "(*strings.Builder).WriteString", "(hash.Hash).Write"));

  /**
   * Per-instance state holding the defaults plus any user additions, persisted through
   * readSettings and writeSettings.
   */
  private final GoExcludedFunctionsAndMethodsSettings myExcludedSettings =
    new GoExcludedFunctionsAndMethodsSettings(DEFAULT_EXCLUDED_FUNCTIONS, DEFAULT_EXCLUDED_METHODS);

  @Override
  protected @NotNull PsiElementVisitor buildVisitor(@NotNull final GoProblemsHolder holder, @NotNull LocalInspectionToolSession session) {
    return new GoVisitor() {
      @Override
      public void visitCallExpr(@NotNull GoCallExpr callExpression) {
        super.visitCallExpr(callExpression);
        // Only calls whose results are dropped get past this point; the check is shared with the
        // unused-result inspection.
        if (!GoUnusedCallResultInspection.isCallWithUnusedResult(callExpression)) return;

        List<GoType> resultTypes = GoTypeUtil.getListOfTypesFromTypeList(callExpression.getGoType(null));
        // Multi-value results are flattened into a list, so a call returning (int, error) passes
        // because its second type implements error.
        if (!ContainerUtil.or(resultTypes, type -> GoStdlibUtil.implementsError(type, callExpression))) return;

        GoReferenceExpression ref = GoPsiUtil.getCallReference(callExpression);
        if (ref != null) {
          // Resolved targets that are not named signature owners, as well as unresolved
          // references, fall through to reporting.
          GoNamedSignatureOwner signatureOwner = ObjectUtils.tryCast(ref.resolve(), GoNamedSignatureOwner.class);
          if (signatureOwner != null && myExcludedSettings.isExcluded(callExpression, signatureOwner)) {
            return;
          }
        }

        holder.registerProblem(callExpression, message("go.inspection.problem.unhandled.error"), fixes(callExpression));
      }
    };
  }

  /**
   * Each descriptor string goes through the same static helper the settings use, so defaults and
   * user entries share one format.
   */
  private static @NotNull GoMethodDescriptors defaults(@NotNull Set<String> methodDescriptors) {
    GoMethodDescriptors specialMethods = new GoMethodDescriptors();
    methodDescriptors.forEach(methodDescriptor -> GoExcludedFunctionsAndMethodsSettings.add(specialMethods, methodDescriptor));
    return specialMethods;
  }

  /**
   * Adds the callee to the shared exclusion settings that visitCallExpr consults.
   */
  public void exclude(@NotNull GoCallExpr callExpression, @NotNull GoNamedSignatureOwner signatureOwner) {
    myExcludedSettings.exclude(callExpression, signatureOwner);
  }

  public static LocalQuickFix @NotNull [] fixes(@NotNull GoCallExpr callExpression) {
    // A go or defer statement must contain a call expression, so the result cannot be assigned to
    // a blank identifier in place. That branch therefore offers closure-wrapping fixes, and both
    // branches end with the exclusion fix.
    return GoUnusedCallResultInspection.isInsideDeferOrGoStatement(callExpression) ? fixes(new GoIgnoreExplicitlyWithClosureQuickFix(callExpression),
                                                                                           new GoWrapErrorHandlingInClosureQuickFix(callExpression),
                                                                                           new GoExcludeFromUnhandledInspectionQuickFix(callExpression))
                                                                                   : fixes(new GoHandleErrorFix(callExpression),
                                                                                           new GoIgnoreExplicitlyQuickFix(callExpression),
                                                                                           new GoExcludeFromUnhandledInspectionQuickFix(callExpression));
  }

  @Override
  public void readSettings(@NotNull Element node) throws InvalidDataException {
    myExcludedSettings.readSettings(node);
  }

  @Override
  public void writeSettings(@NotNull Element node) throws WriteExternalException {
    myExcludedSettings.writeSettings(node);
  }

  @Override
  public @NotNull OptPane getOptionsPane() {
    // The id passed is this field's name.
    return myExcludedSettings.getOptionsPane("myExcludedSettings");
  }

  @TestOnly
  public void excludeMethods(String... methods) {
    myExcludedSettings.excludeMethods(methods);
  }

  @TestOnly
  public void excludeFunctions(String...functions) {
    myExcludedSettings.excludeFunctions(functions);
  }
}
