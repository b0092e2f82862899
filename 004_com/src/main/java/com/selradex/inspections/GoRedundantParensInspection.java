/*
 * Flags removable parentheses around Go expressions and types, and offers an unwrap fix for each.
 * The Visitor passes each redundant element to a consumer and reports only the outermost of nested
 * redundant pairs. stripParens gives what remains after peeling every removable layer.
 */
package com.selradex.inspections;

import com.selradex.inspections.core.GoInspectionBase;
import com.selradex.inspections.core.GoProblemsHolder;
import com.selradex.psi.GoChannelType;
import com.selradex.psi.GoCompositeLit;
import com.selradex.psi.GoConversionExpr;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoParType;
import com.selradex.psi.GoParenthesesExpr;
import com.selradex.psi.GoPointerType;
import com.selradex.psi.GoPsiTreeUtil;
import com.selradex.psi.GoType;
import com.selradex.psi.GoUnaryExpr;
import com.selradex.psi.GoVisitor;
import com.selradex.psi.impl.GoPsiUtil;
import com.selradex.psi.impl.GoTypeUtil;
import com.selradex.quickfix.GoUnwrapParensQuickFix;
import com.intellij.codeInspection.CleanupLocalInspectionTool;
import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoRedundantParensInspection extends GoInspectionBase implements CleanupLocalInspectionTool {
  @Override
  protected @NotNull PsiElementVisitor buildVisitor(@NotNull GoProblemsHolder holder, @NotNull LocalInspectionToolSession session) {
    return new Visitor(o -> holder.registerProblem(o, message("go.inspection.problem.redundant.parentheses"),
                new GoUnwrapParensQuickFix(o)));
  }

  public static class Visitor extends GoVisitor {

    private final @NotNull Consumer<? super PsiElement> problemConsumer;

    public Visitor(@NotNull Consumer<? super PsiElement> problemConsumer) {
      this.problemConsumer = problemConsumer;
    }

    @Override
    public void visitParenthesesExpr(@NotNull GoParenthesesExpr o) {
      // The inner pair of ((x)) is redundant because its parent is parentheses, but it is not
      // reported. Only the outer pair is reported, because its own parent is not a redundant
      // parentheses expression.
      if (expressionParensAreRedundant(o) && !expressionParensAreRedundant(o.getParent())) {
        problemConsumer.accept(o);
      }
    }

    @Override
    public void visitParType(@NotNull GoParType parType) {
      super.visitParType(parType);
      if (parensAreRedundant(parType)) {
        problemConsumer.accept(parType);
      }
    }

    private static boolean expressionParensAreRedundant(@Nullable PsiElement o) {
      if (!(o instanceof GoParenthesesExpr)) return false;

      PsiElement parent = o.getParent();
      if (parent instanceof GoParenthesesExpr) return true;
      // As a method expression qualifier, the parentheses matter only around a dereference, as in
      // (*T).M.
      if (GoPsiUtil.isMethodExpressionQualifier(o)) {
        GoExpression innerExpr = ((GoParenthesesExpr)o).getExpression();
        return !(innerExpr instanceof GoUnaryExpr) || ((GoUnaryExpr)innerExpr).getMul() == null;
      }
      // Inside any other expression they may be setting precedence, so they are kept.
      if (parent instanceof GoExpression) return false;

      // In an if, for or switch header they are redundant only if stripParens can actually peel
      // them.
      if (GoPsiUtil.isInControlElementHeader(o)) {
        return stripParens(o) != o;
      }

      return true;
    }
  }

  /**
   * A pair directly under a conversion is kept. Otherwise only the topmost pair is checked, and a
   * pair nested in the one a conversion keeps counts as topmost.
   */
  private static boolean parensAreRedundant(@NotNull GoParType parType) {
    if (parType.getParent() instanceof GoConversionExpr) return false;
    boolean isTopmost = !(parType.getParent() instanceof GoParType) || parType.getParent().getParent() instanceof GoConversionExpr;
    if (!isTopmost) return false;
    GoType actualType = parType.getType();
    // Parentheses around a channel type inside another channel type decide where the arrow binds,
    // as in chan (<-chan int).
    if (actualType instanceof GoChannelType) return !(parType.getParent() instanceof GoChannelType);
    return !(actualType instanceof GoPointerType) || !GoPsiUtil.isMethodExpressionQualifier(parType);
  }

  public static @NotNull PsiElement stripParens(@NotNull PsiElement element) {
    if (element instanceof GoParenthesesExpr) {
      GoExpression expression = ((GoParenthesesExpr)element).getExpression();
      if (expression != null) {
        boolean strip = true;
        // Scans in pre-order up to the first nested parentheses, which the recursive call handles,
        // or the first composite literal. A literal with a type reference or a named type stops
        // the peeling, so (T{}) is returned as it is, as Go requires for such literals in if, for
        // and switch headers.
        for (PsiElement node : GoPsiTreeUtil.goTraverser().withRoot(expression).preOrderDfsTraversal()) {
          if (node instanceof GoParenthesesExpr) {
            break;
          }
          if (node instanceof GoCompositeLit) {
            if (((GoCompositeLit)node).getTypeReferenceExpression() != null ||
                GoTypeUtil.isNamedType(((GoCompositeLit)node).getType())) {
              strip = false;
            }
            break;
          }
        }
        if (strip) {
          return stripParens(expression);
        }
      }
    }
    return element;
  }
}
