/*
 * Checks the clauses of a Go select statement. It collects every default clause and reports them
 * all when there is more than one. Each non-default clause that holds a receive statement is
 * validated in two stages. First the received expression must be a <- unary expression. Only if
 * that passes is the assignment form checked: a := receive goes through the
 * short-variable-declaration checks, and an = receive goes through the left-hand-side and count
 * checks. All of these checks resolve types from a state built on the statement's substitution
 * context.
 */
package com.selradex.highlighting.errors;

import com.selradex.GoTypes;
import com.selradex.highlighting.GoAnnotationHolder;
import com.selradex.inspections.core.GoInspectionMessage;
import com.selradex.inspections.core.GoInspectionMessageWithI18n;
import com.selradex.psi.GoCaseClause;
import com.selradex.psi.GoCommCase;
import com.selradex.psi.GoCommClause;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoRecvStatement;
import com.selradex.psi.GoSelectStatement;
import com.selradex.psi.GoUnaryExpr;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.psi.impl.GoReferenceBase;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.ObjectUtils;
import com.intellij.util.SmartList;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class GoSelectStatementSpecChecker extends GoSpecCheckerBase {
  public GoSelectStatementSpecChecker(@NotNull GoAnnotationHolder holder) {
    super(holder);
  }

  @Override
  public void visitSelectStatement(@NotNull GoSelectStatement selectStatement) {
    // Every default clause is kept, so that each one can be marked when duplicates exist.
    List<GoCaseClause> defaultCaseClauses = new SmartList<>();
    for (GoCommClause commClause : selectStatement.getCommClauseList()) {
      if (commClause.getDefault() != null) {
        defaultCaseClauses.add(commClause);
      } else {
        GoCommCase commCase = commClause.getCommCase();
        // Clauses whose comm case is absent or has no receive statement are skipped here.
        GoRecvStatement recvStatement = commCase != null ? commCase.getRecvStatement() : null;
        if (recvStatement != null) {
          PsiElement context = GoReferenceBase.getSubstitutionContextOrSelf(recvStatement);
          checkReceiveStatement(recvStatement, context);
        }
      }
    }

    // A single default is legal, so a report is made only for two or more.
    if (defaultCaseClauses.size() > 1) {
      GoSpecCheckerUtil.reportMultipleDefaults("select", defaultCaseClauses, myHolder);
    }
  }

  private void checkReceiveStatement(@NotNull GoRecvStatement receiveStatement, @NotNull PsiElement context) {
    // When the receive expression is already reported, the assignment checks are skipped so the
    // statement does not gather further errors.
    if (!checkReceiveExpression(receiveStatement)) return;

    ResolveState state = GoPsiImplUtil.createContextOnElement(context);
    // The := form reuses the short-variable-declaration checks, so count mismatches and "no new
    // variables" are reported just as for an ordinary :=.
    if (receiveStatement.getVarAssign() != null) {
      GoShortVariableDeclarationSpecChecker.checkVarSpec(
        receiveStatement, receiveStatement.getVarDefinitionList(), receiveStatement.getRightExpressionsList(), myHolder, state);
    } else if (receiveStatement.getAssign() != null) {
      List<GoExpression> left = receiveStatement.getLeftExpressionsList();
      // If the left side is not assignable, that error stands alone and the count check is not
      // run.
      if (!GoSpecCheckerUtil.checkLeftHandSideOfAssignment(left, myHolder, context)) return;
      GoSpecCheckerUtil.checkAssignmentCountMismatch(receiveStatement, left, receiveStatement.getRightExpressionsList(), myHolder, state);
    }
  }

  /**
   * Returns true when there is no receive expression or when it is a <- unary expression.
   * Otherwise it reports an error and returns false. A bare case such as case f(): gets the
   * invalid-case message, while case x := ch: gets the invalid-assignment message.
   */
  private boolean checkReceiveExpression(@NotNull GoRecvStatement receiveStatement) {
    // Parentheses are removed first, so case v := (<-ch): is accepted like the unparenthesised
    // form.
    GoExpression receiveExpression = GoPsiImplUtil.unwrapParentheses(receiveStatement.getRecvExpression());
    if (receiveExpression == null) return true;
    GoUnaryExpr unaryExpr = ObjectUtils.tryCast(receiveExpression, GoUnaryExpr.class);
    PsiElement operator = unaryExpr != null ? unaryExpr.getOperator() : null;
    IElementType operatorNode = operator != null ? operator.getNode().getElementType() : null;
    if (!GoTypes.ARROW.equals(operatorNode)) {
      GoInspectionMessage message = receiveStatement.getAssign() == null && receiveStatement.getVarAssign() == null
                                    ? GoInspectionMessageWithI18n.message("go.error.annotator.invalid.select.case")
                                    : GoInspectionMessageWithI18n.message("go.error.annotator.invalid.select.assignment");
      myHolder.newErrorAnnotation(receiveExpression, message).create();
      return false;
    }
    return true;
  }
}
