/*
 * Flags a trailing comma placed directly before the closing parenthesis of an argument list or the
 * closing brace of a literal value when both sit on one line, and offers deleting it. buildVisitor
 * gives the Visitor a consumer that files each comma found as a problem with the delete-comma fix.
 */
package com.selradex.inspections;

import com.selradex.GoTypes;
import com.selradex.inspections.core.GoInspectionBase;
import com.selradex.inspections.core.GoProblemsHolder;
import com.selradex.psi.GoArgumentList;
import com.selradex.psi.GoLiteralValue;
import com.selradex.psi.GoVisitor;
import com.selradex.psi.impl.GoPsiUtil;
import com.selradex.quickfix.GoDeleteQuickFix;
import com.intellij.codeInspection.CleanupLocalInspectionTool;
import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoRedundantCommaInspection extends GoInspectionBase implements CleanupLocalInspectionTool {
  @Override
  protected @NotNull PsiElementVisitor buildVisitor(final @NotNull GoProblemsHolder holder,
                                                    @SuppressWarnings("unused") @NotNull LocalInspectionToolSession session) {
    return new Visitor(comma -> holder.registerProblem(
      comma,
      message("go.inspection.problem.redundant.comma"),
      GoDeleteQuickFix.Fixes.DELETE_COMMA_FIX
    ));
  }

  public static class Visitor extends GoVisitor {
    /**
     * Receives every redundant comma found; the Visitor itself reports nothing else.
     */
    private final @NotNull Consumer<? super PsiElement> problemConsumer;

    public Visitor(final @NotNull Consumer<? super PsiElement> problemConsumer) {
      this.problemConsumer = problemConsumer;
    }

    @Override
    public void visitArgumentList(@NotNull GoArgumentList o) {
      super.visitArgumentList(o);

      // For f(a, b,) the leaf before ')' is ',' on the same line, so it is reported; f(a,\n b,\n)
      // is not.
      PsiElement comma = findRedundantCommaBackwards(o.getRparen());
      if (comma != null) registerProblem(comma);
    }

    @Override
    public void visitLiteralValue(@NotNull GoLiteralValue o) {
      super.visitLiteralValue(o);

      // Same rule for braces: T{1, 2,} is flagged, while a multi-line literal ending in a comma is
      // left alone.
      PsiElement comma = findRedundantCommaBackwards(o.getRbrace());
      if (comma != null) registerProblem(comma);
    }

    // A trailing comma counts as redundant only when the closing token is on the same line.
    private static @Nullable PsiElement findRedundantCommaBackwards(@Nullable PsiElement element) {
      // Takes the nearest preceding leaf that isn't whitespace; a missing closing token gives
      // null.
      PsiElement prev = element != null ? PsiTreeUtil.prevVisibleLeaf(element) : null;
      IElementType type = prev != null ? prev.getNode().getElementType() : null;
      // A null type never equals COMMA, so null input or no preceding leaf returns null.
      return type == GoTypes.COMMA && !GoPsiUtil.onDifferentLines(prev, element) ? prev : null;
    }

    private void registerProblem(final @NotNull PsiElement comma) {
      problemConsumer.accept(comma);
    }
  }
}
