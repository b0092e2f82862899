/*
 * Flags Go conversions to a string type whose single argument is an integer other than a rune or a
 * byte, such as `string(i)` for an int `i`. For each call expression whose callee resolves to a
 * string type, the visitor checks the argument, builds display names for both types, collects
 * quick fixes and registers one problem on the argument.
 */
package com.selradex.inspections.vet;

import com.selradex.inspections.core.GoInspectionBase;
import com.selradex.inspections.core.GoInspectionMessage;
import com.selradex.inspections.core.GoProblemsHolder;
import com.selradex.psi.GoCallExpr;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoType;
import com.selradex.psi.GoVisitor;
import com.selradex.psi.impl.GoLightType;
import com.selradex.psi.impl.GoTypeUtil;
import com.selradex.quickfix.GoIntToStringConversionCallQuickFix;
import com.selradex.quickfix.GoRuneConversionQuickFix;
import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.util.SmartList;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Reports conversions of an integer value (other than a rune or a byte) to a string type.
 * Offers a conversion call fix and, for values of int type, a rune conversion fix.
 */
public final class GoVetIntToStringConversionInspection extends GoInspectionBase {
  @NotNull
  @Override
  protected PsiElementVisitor buildVisitor(@NotNull GoProblemsHolder holder, @NotNull LocalInspectionToolSession session) {
    return new GoVisitor() {
      @Override
      public void visitCallExpr(@NotNull GoCallExpr call) {
        super.visitCallExpr(call);
        GoExpression callExpression = call.getExpression();
        GoType callExpressionType = callExpression.getGoType(null);
        // A conversion is written as a call, so a callee whose type is a string type (including a
        // named one) marks `T(x)` as a string conversion.
        if (callExpressionType == null || !GoTypeUtil.isString(callExpressionType, callExpression)) {
          return;
        }
        List<GoExpression> argumentExpressions = call.getArgumentList().getExpressionList();
        // Anything other than exactly one argument is skipped.
        if (argumentExpressions.size() != 1) {
          return;
        }
        GoExpression argument = argumentExpressions.get(0);
        GoType argumentUnderlyingType = argument.getGoUnderlyingType(null);
        // Rune and byte arguments, including untyped rune constants such as 'a', are not reported.
        // Only the other integer types go on.
        if (argumentUnderlyingType == null 
            || !GoTypeUtil.isIntegerType(argumentUnderlyingType, argument)
            || argumentUnderlyingType instanceof GoLightType.LightUntypedRuneType
            || GoTypeUtil.isRuneType(argumentUnderlyingType, argument)
            || GoTypeUtil.isByteType(argumentUnderlyingType, argument)) {
          return;
        }
        GoType argumentType = argument.getGoType(null);
        if (argumentType == null) {
          return;
        }
        String underlyingArgumentTypeName = argumentUnderlyingType.getText();
        String argumentTypeName = argumentType.getText();
        // When a named type differs from its underlying type, the message shows both, e.g. `MyInt
        // (int)`. A plain int stays `int`.
        if (!underlyingArgumentTypeName.equals(argumentTypeName)) {
          argumentTypeName = argumentTypeName + " (" + underlyingArgumentTypeName + ")";
        }
        String callExpressionText = callExpression.getText();
        List<@NotNull LocalQuickFix> fixes = new SmartList<>();
        String argumentText = argument.getText();
        PsiFile file = call.getContainingFile();
        // The conversion-call fix is built before the callee text gets its " (string)" suffix, so
        // it receives the raw callee text.
        if (file instanceof GoFile) {
          LocalQuickFix conversionCallFix = new GoIntToStringConversionCallQuickFix(
            (GoFile)file, callExpressionType, callExpressionText, argumentType, argumentUnderlyingType, argumentText);
          fixes.add(conversionCallFix);
        }
        // Matches the argument naming: a named callee `MyStr` is shown as `MyStr (string)`.
        if (!"string".equals(callExpressionText)) {
          callExpressionText += " (string)";
        }
        // The rune fix is offered only when the underlying type is int. Other integer types get
        // only the conversion-call fix. Outside a GoFile the problem may carry no fix at all.
        if (GoTypeUtil.isIntType(argumentUnderlyingType, argument)) {
          fixes.add(new GoRuneConversionQuickFix(argumentText));
        }
        GoInspectionMessage message = message("go.inspection.problem.conversion.from.int.to.string", argumentTypeName, callExpressionText);
        holder.registerProblem(argument, message, fixes.toArray(LocalQuickFix.EMPTY_ARRAY));
      }
    };
  }
}
