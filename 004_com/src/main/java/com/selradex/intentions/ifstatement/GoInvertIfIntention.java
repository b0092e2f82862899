/*
 * Inverts a Go if/else by negating its condition, swapping the two branch texts and rebuilding the
 * statement from text, then reformatting it. isAvailable and invoke both find the target through
 * getParentIfStatement, and invoke repeats the same checks, returning without change if a part is
 * missing. Branch bodies are handled as raw strings from blockText and elseBranchText, which
 * invert passes with the negated condition to GoElementFactory.
 */
package com.selradex.intentions.ifstatement;

import com.selradex.formatter.GoFormatterUtil;
import com.selradex.i18n.GoBundle;
import com.selradex.intentions.GoBaseIntentionAction;
import com.selradex.intentions.negate.GoBooleanExpressionUtil;
import com.selradex.psi.GoBlock;
import com.selradex.psi.GoElseStatement;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoIfStatement;
import com.selradex.psi.GoStatement;
import com.selradex.psi.impl.GoElementFactory;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.ObjectUtils;

import java.util.List;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoInvertIfIntention extends GoBaseIntentionAction {
  @Override
  @NotNull
  public String getText() {
    return getFamilyName();
  }

  @Override
  @Nls
  @NotNull
  public String getFamilyName() {
    return GoBundle.message("go.intention.invert.if.name");
  }

  @Override
  public boolean isAvailable(@NotNull Project project, @NotNull Editor editor, @NotNull PsiElement element) {
    GoIfStatement ifStatement = getParentIfStatement(element);
    if (ifStatement == null) return false;

    GoBlock ifBlock = ifStatement.getBlock();
    GoElseStatement elseStatement = ifStatement.getElseStatement();
    // Offered only for an if that has a condition, a body, and an else holding either a block or a
    // chained if; an if without else is never offered.
    return ifBlock != null && elseStatement != null && (elseStatement.getBlock() != null || elseStatement.getIfStatement() != null) &&
           ifStatement.getCondition() != null;
  }

  @Override
  public void invoke(@NotNull Project project, @NotNull Editor editor, @NotNull PsiElement element) throws IncorrectOperationException {
    GoIfStatement ifStatement = getParentIfStatement(element);
    if (ifStatement == null) return;

    GoBlock ifBlock = ifStatement.getBlock();
    String elseBranch = elseBranchText(ifStatement.getElseStatement());
    if (ifBlock == null || elseBranch == null) return;

    GoExpression condition = ifStatement.getCondition();
    if(condition == null) return;
    invert(project, ifStatement, condition, ifBlock, elseBranch);
  }

  @Nullable
  private static GoIfStatement getParentIfStatement(@NotNull PsiElement element) {
    // The nearest enclosing statement or block wins. A block found first means the caret is inside
    // a branch body, so nothing is offered there. A statement that is not itself an if is accepted
    // only when its direct parent is an if, for example the if's init statement.
    PsiElement parent = PsiTreeUtil.getParentOfType(element, GoStatement.class, GoBlock.class);
    if (parent == null || parent instanceof GoBlock) return null;
    return parent instanceof GoIfStatement ? (GoIfStatement)parent : ObjectUtils.tryCast(parent.getParent(), GoIfStatement.class);
  }

  private static void invert(@NotNull Project project,
                             @NotNull GoIfStatement ifStatement,
                             @NotNull GoExpression condition,
                             @NotNull GoBlock ifBlock,
                             @NotNull String elseBranch) {
    GoStatement simpleStatement = ifStatement.getInitStatement();

    // The init statement is kept in front of the new condition, as in `x := f(); ` followed by the
    // negated condition, so its variables stay in scope for both branches.
    String simpleStatementText = simpleStatement != null ? simpleStatement.getText() + "; " : "";
    // Negation goes one level only: `a && !b` becomes !a||b, and nested logical operands are not
    // expanded.
    GoExpression negated = GoBooleanExpressionUtil.negate(condition, false);
    String conditionText = simpleStatementText + negated.getText();

    List<GoStatement> ifBlockStatements = ifBlock.getStatementList();
    // A then-body made of exactly one nested if becomes an else-if chain instead of a block: the
    // negated condition takes the old else body, followed by `else if d {...}`.
    if (ifBlockStatements.size() == 1 && ifBlockStatements.get(0) instanceof GoIfStatement) {
      String newElseIfBranch = "else " + ifBlockStatements.get(0).getText();
      GoIfStatement inverted = GoElementFactory.createIfElseIfStatement(project, conditionText, elseBranch, newElseIfBranch);
      GoFormatterUtil.reformat(ifStatement.replace(inverted));
    }
    else {
      // The old else text is passed before the old then-body text, which swaps them. Reformatting
      // is needed because the negated text is built without spaces around operators.
      String ifBranch = blockText(ifBlock);
      GoIfStatement inverted = GoElementFactory.createIfStatement(project, conditionText, elseBranch, ifBranch);
      GoFormatterUtil.reformat(ifStatement.replace(inverted));
    }
  }

  @Nullable
  private static String elseBranchText(@Nullable GoElseStatement elseStatement) {
    if (elseStatement == null) return null;

    if (elseStatement.getIfStatement() != null) {
      return elseStatement.getIfStatement().getText();
    }
    else {
      return blockText(elseStatement.getBlock());
    }
  }

  @Contract("null -> null; !null -> !null")
  private static String blockText(GoBlock block) {
    if (block == null) return null;

    String text = block.getText();
    // Strips one leading '{' and one trailing '}', then trims whitespace, so `{ x() }` gives x().
    return StringUtil.trim(StringUtil.trimEnd(StringUtil.trimStart(text, "{"), "}"));
  }
}
