/*
 * Reports struct literals whose elements are all positional and offers a quick fix that adds field
 * keys. The visitor reaches a literal value in one of two ways: through its enclosing composite
 * literal, which carries an explicit type, or directly when the value has no composite literal
 * parent. Both paths meet in process. It resolves the struct type, uses canAddKeys to check that
 * every element maps to an accessible field, and then picks the highlight level from the two
 * public option flags.
 */
package com.selradex.inspections;

import com.selradex.i18n.GoBundle;
import com.selradex.inspections.core.GoInspectionBase;
import com.selradex.inspections.core.GoInspectionMessage;
import com.selradex.inspections.core.GoProblemsHolder;
import com.selradex.intentions.expressions.structLiteral.GoFillStructInfo;
import com.selradex.psi.GoCompositeLit;
import com.selradex.psi.GoElement;
import com.selradex.psi.GoLiteralValue;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoStructType;
import com.selradex.psi.GoVisitor;
import com.selradex.quickfix.GoAddKeysToStructLiteralValueQuickFix;
import com.selradex.util.GoUtil;
import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.options.OptPane;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoStructInitializationWithoutFieldNamesInspection extends GoInspectionBase {
  private static final GoInspectionMessage PROBLEM_MESSAGE = message("go.inspection.problem.fields.are.assigned.without.explicit.names");
  /**
   * When false, a literal is reported only if the struct type's file is not directly accessible
   * from the literal's file. getOptionsPane binds the checkbox by this field's name.
   */
  public boolean reportLocalStructs;
  /**
   * When false, only literals with an explicit type, that is, those wrapped in a composite
   * literal, get a visible warning.
   */
  public boolean reportStructLiteralsWithoutType;

  @Override
  protected @NotNull PsiElementVisitor buildVisitor(final @NotNull GoProblemsHolder holder, @NotNull LocalInspectionToolSession session) {
    return new GoVisitor() {
      @Override
      public void visitCompositeLit(@NotNull GoCompositeLit compositeLit) {
        process(compositeLit.getLiteralValue(), compositeLit);
      }

      @Override
      public void visitLiteralValue(@NotNull GoLiteralValue o) {
        // Skips values with a composite literal parent, because visitCompositeLit has already
        // processed them; without this check each typed literal would be reported twice.
        if (ObjectUtils.tryCast(o.getParent(), GoCompositeLit.class) == null) {
          process(o, null);
        }
      }

      private void process(@Nullable GoLiteralValue literalValue, @Nullable GoCompositeLit compositeLit) {
        GoStructType type = GoInspectionUtil.findStructTypeForLiteralValue(literalValue);
        if (literalValue != null && type != null && canAddKeys(literalValue, type)) {
          PsiElement highlightElement = compositeLit != null ? compositeLit : literalValue;
          boolean isLocal = reportLocalStructs || !GoUtil.isDirectlyAccessible(type.getContainingFile(), literalValue.getContainingFile());
          boolean isTypePresent = reportStructLiteralsWithoutType || compositeLit != null;
          // Both flags must allow it for a visible warning; otherwise the editor still offers the
          // fix through an INFORMATION-level problem.
          boolean shouldHighlight = isLocal && isTypePresent;
          if (shouldHighlight) {
            if (!isInformationLevel(highlightElement)) {
              holder.registerProblem(highlightElement, PROBLEM_MESSAGE, new GoAddKeysToStructLiteralValueQuickFix());
              // When the warning covers the whole composite literal, a second INFORMATION problem
              // on the braces lets the fix be invoked from inside the literal value too; this
              // happens only on the fly, not in batch runs.
              if (highlightElement != literalValue && holder.isOnTheFly()) {
                holder.registerProblem(literalValue, PROBLEM_MESSAGE, ProblemHighlightType.INFORMATION, new GoAddKeysToStructLiteralValueQuickFix());
              }
            }
            else {
              holder.registerProblem(highlightElement, PROBLEM_MESSAGE, ProblemHighlightType.INFORMATION, (TextRange)null,
                                     new GoAddKeysToStructLiteralValueQuickFix());
            }
          }
          else if (holder.isOnTheFly()) {
            holder.registerProblem(highlightElement, PROBLEM_MESSAGE, ProblemHighlightType.INFORMATION, (TextRange)null,
                                   new GoAddKeysToStructLiteralValueQuickFix());
          }
        }
      }
    };
  }

  @Override
  public @NotNull OptPane getOptionsPane() {
    return OptPane.pane(
      OptPane.checkbox("reportLocalStructs", GoBundle.message("go.inspection.struct.initialization.settings.report.for.local.type.checkbox")),
      OptPane
        .checkbox("reportStructLiteralsWithoutType", GoBundle.message("go.inspection.struct.initialization.settings.report.for.literals.without.type.checkbox"))
    );
  }

  private static boolean canAddKeys(@NotNull GoLiteralValue literalValue, @NotNull GoStructType structType) {
    List<GoElement> elements = literalValue.getElementList();
    // An empty literal, or one where any element already has a key, yields false, so mixed keyed
    // and positional literals are never reported.
    if (!elements.isEmpty() && ContainerUtil.and(elements, e -> e.getKey() == null)) {
      List<GoNamedElement> fields = structType.getFieldDefinitions();
      if (fields.size() < elements.size()) return false;

      // Positional elements fill fields in declaration order, so only the first N fields matter.
      // For example, {1, "a"} against a three-field struct checks fields 0 and 1 and passes only
      // if both are accessible from the literal, while a one-field struct is rejected by the size
      // check above.
      List<GoNamedElement> filledFields = fields.subList(0, elements.size());
      return GoFillStructInfo.getAccessibleFieldsCount(structType, filledFields, literalValue) == elements.size();
    }
    return false;
  }
}
