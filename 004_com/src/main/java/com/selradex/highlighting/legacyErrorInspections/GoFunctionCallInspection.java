/*
 * Reports Go call expressions whose argument count does not fit the callee, as a visitor that
 * writes into a shared problems holder. Each call is first tested as a type conversion: a spec
 * type, a type parameter or an indexed generic type spec needs exactly one argument. Otherwise,
 * unless the call is a conversion expression, the resolved signature is checked. The argument list
 * is then flagged as having too many or too few arguments, with any quick fixes that apply
 * attached.
 */
package com.selradex.highlighting.legacyErrorInspections;

import com.selradex.inspections.GoInspectionUtil;
import com.selradex.inspections.core.GoInspectionMessage;
import com.selradex.inspections.core.GoInspectionProblemUtil;
import com.selradex.inspections.core.GoProblemsHolder;
import com.selradex.psi.GoCallExpr;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoIndexOrSliceExpr;
import com.selradex.psi.GoReferenceExpression;
import com.selradex.psi.GoSignature;
import com.selradex.psi.GoSpecType;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeParameter;
import com.selradex.psi.GoTypeSpec;
import com.selradex.psi.GoVisitor;
import com.selradex.psi.impl.GoPsiUtil;
import com.selradex.quickfix.GoChangeParametersQuickFix;
import com.selradex.quickfix.GoChangeResultParametersInCallQuickFix;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.psi.PsiElement;
import com.intellij.util.SmartList;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class GoFunctionCallInspection extends GoVisitor {
  @NotNull private final GoProblemsHolder myHolder;

  public GoFunctionCallInspection(@NotNull GoProblemsHolder holder) {
    myHolder = holder;
  }

  @Override
  public void visitCallExpr(@NotNull GoCallExpr o) {
    super.visitCallExpr(o);
    PsiElement rParen = o.getArgumentList().getRparen();
    // An argument list with no closing parenthesis is not checked, so an unfinished call raises no
    // count problem.
    if (rParen == null) return;
    GoExpression e = o.getExpression();

    int actualSize = o.getArgumentList().getArgumentCount();
    // An argument count of -1 makes the inspection give up on this call.
    if (actualSize == -1) return;
    GoType goType = e.getGoType(null);
    // A conversion callee needs exactly one argument: int64() has 0 and gets the missing-argument
    // message, while MyType(a, b) has 2 and gets the too-many message. Either message quotes the
    // callee and the whole call text.
    if ((goType instanceof GoSpecType || goType instanceof GoTypeParameter || isConversionToInstantiatedType(e)) && actualSize != 1) {
      GoInspectionMessage message = actualSize == 0
                             ? GoInspectionProblemUtil.message("go.inspection.problem.missing.argument.to.conversion",
                                                               GoInspectionProblemUtil.code(e),
                                                               o.getText())
                             : GoInspectionProblemUtil.message("go.inspection.problem.too.many.arguments.to.conversion",
                                                               GoInspectionProblemUtil.code(e),
                                                               o.getText());
      myHolder.registerProblem(o, message);
    }
    else {
      // Calls that the PSI util sees as conversions are left out of the signature check.
      if (GoPsiUtil.isConversionExpression(o)) return;
      GoSignature signature = o.resolveSignature();
      if (signature == null) return;
        // Only calls whose arguments do not fill the signature go on to be reported.
        if (GoInspectionUtil.areAllArgumentsSpecified(o, signature, false)) return;
      // The message rests on the raw count alone: with two parameters, f(a, b, c) gives 3 > 2 and
      // reads too many, while f(a) reads not enough.
      GoInspectionMessage message = actualSize > signature.getParameters().getParameterCount()
                                    ? GoInspectionProblemUtil.message("go.inspection.problem.too.many.arguments.in.call",
                                                                      GoInspectionProblemUtil.code(e))
                                    : GoInspectionProblemUtil.message("go.inspection.problem.not.enough.arguments.in.call",
                                                                      GoInspectionProblemUtil.code(e));
      // The problem is placed on the argument list rather than on the whole call.
      myHolder.registerProblem(o.getArgumentList(), message, getFixes(o));
    }
  }

  /**
   * True for a callee such as List[int], an index expression whose base resolves to a type spec,
   * which makes the call a conversion to an instantiated generic type. Any other shape, or a base
   * that does not resolve to a type spec, gives false.
   */
  private static boolean isConversionToInstantiatedType(@NotNull GoExpression e) {
    if (e instanceof GoIndexOrSliceExpr) {
      GoExpression ex = ((GoIndexOrSliceExpr)e).getExpression();
      if (ex instanceof GoReferenceExpression) {
        PsiElement d = ((GoReferenceExpression)ex).resolve();
        return d instanceof GoTypeSpec;
      }
    }
    return false;
  }

  @NotNull
  private static LocalQuickFix[] getFixes(@NotNull GoCallExpr call) {
    // Each fix adds itself only when it applies, so the returned array may be empty.
    List<LocalQuickFix> fixes = new SmartList<LocalQuickFix>();
    new GoChangeParametersQuickFix(call).addIfAvailable(fixes);
    new GoChangeResultParametersInCallQuickFix(call).addIfAvailable(fixes);
    return fixes.toArray(new LocalQuickFix[fixes.size()]);
  }
}
