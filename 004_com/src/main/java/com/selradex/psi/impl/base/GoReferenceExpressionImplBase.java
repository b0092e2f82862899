/*
 * Shared PSI behaviour for Go reference expressions: a cached reference, the qualifier child, and
 * a classification of how the referenced target is accessed (read, write or both).
 * getReadWriteAccess first climbs from the expression through wrapping parentheses and pointer,
 * address-of or receive operators via getConsiderableExpression, then decides from the enclosing
 * statement. getQualifier builds on getRawQualifier and unwraps a parenthesized type qualifier.
 */
package com.selradex.psi.impl.base;

import com.selradex.psi.GoAssignmentStatement;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoIncDecStatement;
import com.selradex.psi.GoLeftHandExprList;
import com.selradex.psi.GoParType;
import com.selradex.psi.GoParenthesesExpr;
import com.selradex.psi.GoQualifier;
import com.selradex.psi.GoRangeClause;
import com.selradex.psi.GoRecvStatement;
import com.selradex.psi.GoReferenceExpression;
import com.selradex.psi.GoSendStatement;
import com.selradex.psi.GoType;
import com.selradex.psi.GoUnaryExpr;
import com.selradex.psi.impl.GoExpressionImpl;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.psi.impl.GoReference;
import com.intellij.codeInsight.highlighting.ReadWriteAccessDetector.Access;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

abstract public class GoReferenceExpressionImplBase extends GoExpressionImpl implements GoReferenceExpression {
  public GoReferenceExpressionImplBase(@NotNull ASTNode node) {
    super(node);
  }

  @NotNull
  @Override
  public GoReference getReference() {
    // The reference is built once and cached with this element as its dependency, so it is rebuilt
    // only after this element changes.
    @NotNull GoReference ref = CachedValuesManager.getCachedValue(this, () -> CachedValueProvider.Result.create(GoReference.create(this), this));
    return ref;
  }

  @Nullable
  @Override
  public GoQualifier getQualifier() {
    GoQualifier rawQualifier = getRawQualifier();
    // A qualifier that is a parenthesized type goes through unwrapGoParType; expression qualifiers
    // and other types are returned unchanged.
    return rawQualifier instanceof GoParType ? GoPsiImplUtil.unwrapGoParType((GoType)rawQualifier) : rawQualifier;
  }

  @Nullable
  @Override
  public GoQualifier getRawQualifier() {
    GoExpression expression = PsiTreeUtil.getChildOfType(this, GoExpression.class);
    // An expression child wins; a type child is looked up through stubs only when there is none,
    // and null means the name is unqualified.
    return expression != null ? expression : PsiTreeUtil.getStubChildOfType(this, GoType.class);
  }

  @NotNull
  @Override
  public Access getReadWriteAccess() {
    GoExpression rExpression = getConsiderableExpression(this);
    PsiElement parent = rExpression.getParent();
    // As the qualifier of an enclosing selector, such as x in x.f, the expression is only read;
    // otherwise the enclosing reference's own position decides.
    if (parent instanceof GoReferenceExpression) {
      if (rExpression.equals(((GoReferenceExpression)parent).getQualifier())) {
        return Access.Read;
      }
      rExpression = getConsiderableExpression(((GoReferenceExpression)parent));
      parent = rExpression.getParent();
    }
    // Both x++ and x-- count as a pure write.
    if (parent instanceof GoIncDecStatement) {
      return Access.Write;
    }
    if (parent instanceof GoLeftHandExprList) {
      GoAssignmentStatement assignment = ObjectUtils.tryCast(parent.getParent(), GoAssignmentStatement.class);
      if (assignment != null) {
        // A plain = has an assign token and gives Write; compound operators such as += have none,
        // so the target is read and written.
        return assignment.getAssignOp().getAssign() == null ? Access.ReadWrite : Access.Write;
      }
    }
    if (parent instanceof GoSendStatement) {
      // In ch <- v the sent value v is read, while the channel operand is classed as a write.
      return rExpression.equals(((GoSendStatement)parent).getSendExpression()) ? Access.Read : Access.Write;
    }
    if (parent instanceof GoRangeClause) {
      // The ranged-over expression is read, and the iteration variables on the left are written.
      return rExpression.equals(((GoRangeClause)parent).getRangeExpression()) ? Access.Read : Access.Write;
    }
    if (parent instanceof GoRecvStatement) {
      // The received-from expression is read, and the variables assigned from the receive are
      // written.
      return rExpression.equals(((GoRecvStatement)parent).getRecvExpression()) ? Access.Read : Access.Write;
    }
    // Any other context, such as a call argument or an operand, is a read.
    return Access.Read;
  }

  @Override
  public int getTextOffset() {
    // The offset points at the identifier, not at the start of the qualifier, so for a.b it lands
    // on b.
    return getIdentifier().getTextOffset();
  }

  // Climbs through enclosing parentheses and dereference, address-of or receive unary expressions.
  @NotNull
  private static GoExpression getConsiderableExpression(@NotNull GoExpression element) {
    GoExpression result = element;
    // The climb stops at the first parent of another kind. Example: in *(&x) = 1, starting at x it
    // takes &x, then the parentheses, then the * expression, and stops at the assignment's
    // left-hand list, so the access is a write.
    for (PsiElement cur = result.getParent(); cur != null; cur = cur.getParent()) {
      if (cur instanceof GoParenthesesExpr) {
        result = (GoParenthesesExpr)cur;
      }
      else if (cur instanceof GoUnaryExpr
               && (((GoUnaryExpr)cur).getMul() != null || ((GoUnaryExpr)cur).getBitAnd() != null || ((GoUnaryExpr)cur).getArrow() != null)) {
        result = (GoUnaryExpr)cur;
      }
      else {
        break;
      }
    }
    return result;
  }
}
