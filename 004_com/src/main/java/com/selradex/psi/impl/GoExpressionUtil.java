package com.selradex.psi.impl;

import com.selradex.psi.*;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.ResolveState;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Questions about the shape of expressions. */
public final class GoExpressionUtil {
  private GoExpressionUtil() {
  }

  /**
   * The predeclared "nil": a reference "nil" that no declaration of the program shadows (it
   * resolves to nothing, or to the declaration in the builtin package), or that declaration.
   */
  public static boolean isNil(@Nullable PsiElement element) {
    return isPredeclared(element, "nil");
  }

  /** The predeclared constants "true" and "false". */
  public static boolean isBooleanLiteral(@Nullable PsiElement element) {
    return isPredeclared(element, "true") || isPredeclared(element, "false");
  }

  /** The blank identifier "_" used as an expression, as on the left of "_ = f()". */
  public static boolean isBlankGoReferenceExpression(@Nullable PsiElement element) {
    return element instanceof GoReferenceExpression reference && reference.getQualifier() == null
           && "_".equals(reference.getIdentifier().getText());
  }

  /** The value of a constant boolean expression made of "true", "false" and "!"; null otherwise. */
  @Nullable
  public static Boolean getBoolConst(@Nullable GoExpression expression) {
    GoExpression e = GoPsiImplUtil.unwrapParentheses(expression);
    if (isPredeclared(e, "true")) return Boolean.TRUE;
    if (isPredeclared(e, "false")) return Boolean.FALSE;
    if (e instanceof GoUnaryExpr unary && unary.getNot() != null) {
      Boolean inner = getBoolConst(unary.getExpression());
      return inner != null ? !inner : null;
    }
    return null;
  }

  /** "x" of "!x" (parentheses dropped); the expression itself when it is no negation. */
  @Nullable
  public static GoExpression unwrapUnaryNot(@Nullable GoExpression expression) {
    GoExpression e = GoPsiImplUtil.unwrapParentheses(expression);
    if (e instanceof GoUnaryExpr unary && unary.getNot() != null) return GoPsiImplUtil.unwrapParentheses(unary.getExpression());
    return e;
  }

  /** The token type of the operator of a binary or unary expression; null for other expressions. */
  @Nullable
  public static IElementType getOperatorType(@Nullable PsiElement expression) {
    PsiElement operator = expression instanceof GoBinaryExpr binary ? binary.getOperator()
                          : expression instanceof GoUnaryExpr unary ? GoPsiImplUtil.getOperator(unary) : null;
    return operator != null ? operator.getNode().getElementType() : null;
  }

  /**
   * Whether putting the expression where host stands needs parentheses to keep its meaning: when
   * it binds more loosely than the operator around the host, as "a + b" put into "x * _".
   */
  public static boolean needParentheses(@NotNull PsiElement host, @NotNull GoExpression expression) {
    PsiElement parent = host.getParent();
    int inner = precedence(expression);
    if (parent instanceof GoUnaryExpr) return inner < Integer.MAX_VALUE - 1;
    if (parent instanceof GoBinaryExpr binary) {
      int outer = precedence(binary);
      // a right operand of equal precedence needs them too: a - (b - c)
      return inner < outer || inner == outer && binary.getRight() == host;
    }
    if (parent instanceof GoReferenceExpression || parent instanceof GoCallExpr || parent instanceof GoIndexOrSliceExpr
        || parent instanceof GoTypeAssertionExpr) {
      // the operand of a selector, call, index or assertion must be a primary expression
      return host == PsiTreeUtil.getChildOfType(parent, GoExpression.class) && inner < Integer.MAX_VALUE;
    }
    return false;
  }

  /** 1 for ||, 2 for &&, 3 for comparisons, 4 for + - | ^, 5 for * / % << >> & &^; higher for unary and primary expressions. */
  private static int precedence(@NotNull GoExpression expression) {
    if (expression instanceof GoOrExpr) return 1;
    if (expression instanceof GoAndExpr) return 2;
    if (expression instanceof GoConditionalExpr) return 3;
    if (expression instanceof GoAddExpr) return 4;
    if (expression instanceof GoMulExpr) return 5;
    if (expression instanceof GoUnaryExpr) return Integer.MAX_VALUE - 1;
    return Integer.MAX_VALUE;
  }

  /** The if, for or switch statement whose header holds the element (its condition, clause or tag). */
  @Nullable
  public static GoStatement getParentIfForSwitchStatement(@Nullable PsiElement element) {
    for (PsiElement e = element; e != null && !(e instanceof PsiFile); e = e.getParent()) {
      PsiElement parent = e.getParent();
      if ((parent instanceof GoIfStatement || parent instanceof GoForStatement || parent instanceof GoSwitchStatement)
          && !(e instanceof GoBlock) && !(e instanceof GoElseStatement) && !(e instanceof GoCaseClause)) {
        return (GoStatement)parent;
      }
      if (e instanceof GoBlock || e instanceof GoFunctionLit) return null;
    }
    return null;
  }

  /**
   * Whether the two expressions are the same: the same tokens, with each name referring to the
   * same declaration. The context, where generic code is instantiated, does not change that here.
   */
  public static boolean identical(@Nullable GoExpression left, @Nullable GoExpression right, @Nullable PsiElement context) {
    GoExpression l = GoPsiImplUtil.unwrapParentheses(left);
    GoExpression r = GoPsiImplUtil.unwrapParentheses(right);
    if (l == null || r == null) return false;
    if (l == r) return true;
    return sameTree(l, r);
  }

  private static boolean sameTree(@NotNull PsiElement l, @NotNull PsiElement r) {
    if (l.getNode().getElementType() != r.getNode().getElementType()) return false;
    if (l instanceof GoReferenceExpression lr && r instanceof GoReferenceExpression rr) {
      if (!lr.getIdentifier().getText().equals(rr.getIdentifier().getText())) return false;
      if (lr.getQualifier() == null && rr.getQualifier() == null) {
        PsiElement target = lr.resolve();
        return Objects.equals(target, rr.resolve());
      }
    }
    PsiElement lc = significant(l.getFirstChild());
    PsiElement rc = significant(r.getFirstChild());
    if (lc == null && rc == null) return l.getText().equals(r.getText());
    while (lc != null && rc != null) {
      if (!sameTree(lc, rc)) return false;
      lc = significant(lc.getNextSibling());
      rc = significant(rc.getNextSibling());
    }
    return lc == null && rc == null;
  }

  @Nullable
  private static PsiElement significant(@Nullable PsiElement element) {
    PsiElement e = element;
    while (e instanceof PsiWhiteSpace || e instanceof PsiComment) e = e.getNextSibling();
    return e;
  }

  private static boolean isPredeclared(@Nullable PsiElement element, @NotNull String name) {
    PsiElement e = element instanceof GoExpression expression ? GoPsiImplUtil.unwrapParentheses(expression) : element;
    if (e instanceof GoReferenceExpression reference) {
      if (reference.getQualifier() != null || !name.equals(reference.getIdentifier().getText())) return false;
      PsiElement target = reference.resolve();
      return target == null || isInBuiltinPackage(target);
    }
    return e instanceof GoNamedElement named && name.equals(named.getName()) && isInBuiltinPackage(e);
  }

  private static boolean isInBuiltinPackage(@NotNull PsiElement element) {
    PsiFile file = element.getContainingFile();
    return file instanceof GoFile goFile && "builtin".equals(goFile.getPackageName());
  }

  /**
   * Whether the expression is addressable: a variable, a pointer indirection "*p", an index of a
   * slice (or of an array through a pointer or an addressable array), or a field selector through a
   * pointer or of an addressable struct operand.
   */
  public static boolean isAddressable(@Nullable GoExpression expression, @Nullable PsiElement context) {
    GoExpression e = expression != null ? expression.unwrapParentheses() : null;
    if (e instanceof GoUnaryExpr unary) return unary.getMul() != null;
    if (e instanceof GoIndexOrSliceExpr index) {
      if (!index.isIndexExpression()) return false;
      GoExpression operand = GoPsiImplUtil.getExpression(index);
      GoType type = operand != null ? operand.getGoType(null) : null;
      if (GoTypeUtil.isSlice(type, context) || GoTypeUtil.isPointer(type, context)) return true;
      return GoTypeUtil.isArray(type, context) && isAddressable(operand, context);
    }
    if (e instanceof GoReferenceExpression reference) {
      PsiElement resolved = reference.resolve();
      if (resolved instanceof GoFieldDefinition || resolved instanceof GoAnonymousFieldDefinition) {
        GoExpression qualifier = reference.getQualifier() instanceof GoExpression q ? q : null;
        return qualifier == null || GoTypeUtil.isPointer(qualifier.getGoType(null), context) || isAddressable(qualifier, context);
      }
      return resolved instanceof GoVarDefinition || resolved instanceof GoParamDefinition || resolved instanceof GoReceiver;
    }
    return false;
  }

  /** Whether "&x" is allowed: x is addressable or, the exception the language makes, a composite literal. */
  public static boolean canTakeAddressOf(@Nullable GoExpression expression, @Nullable PsiElement context) {
    GoExpression e = expression != null ? expression.unwrapParentheses() : null;
    return e instanceof GoCompositeLit || isAddressable(e, context);
  }

  /**
   * Whether the expression may also yield a second, bool value that the assignment can leave out:
   * a map index "m[k]", a type assertion "x.(T)" or a receive "<-ch".
   */
  public static boolean hasSecondBoolValueWhichCanBeOmitted(@Nullable GoExpression expression, @Nullable ResolveState state) {
    GoExpression e = expression != null ? expression.unwrapParentheses() : null;
    return e instanceof GoTypeAssertionExpr
           || e instanceof GoUnaryExpr unary && unary.getArrow() != null
           || GoPsiImplUtil.isMapIndexExpr(e, state);
  }
  private static final java.util.Set<String> CONSTANT_BUILTINS = java.util.Set.of("len", "cap", "real", "imag", "complex", "min", "max");

  /**
   * Whether the expression is a constant expression (Go spec, "Constant expressions"): literals,
   * names of constants (true, false and iota too), and operators, conversions to basic types and
   * the builtins len, cap, real, imag, complex, min and max applied to constants only, len and cap of arrays, and
   * unsafe.Sizeof, Alignof and Offsetof.
   */
  public static boolean isConstant(@Nullable GoExpression expression) {
    return expression != null && processNonConstantExpressions(expression, null, nonConstant -> false);
  }

  /**
   * Hands each outermost part of the expression that keeps it from being constant to the
   * processor; false when the processor stops. A constant expression hands nothing.
   */
  public static boolean processNonConstantExpressions(@NotNull GoExpression expression, @Nullable PsiElement context,
                                                      @NotNull com.intellij.util.Processor<? super GoExpression> processor) {
    if (expression instanceof GoStringLiteral || expression instanceof GoLiteral) return true;
    if (expression instanceof GoParenthesesExpr parentheses) {
      GoExpression inner = parentheses.getExpression();
      return inner == null || processNonConstantExpressions(inner, context, processor);
    }
    if (expression instanceof GoReferenceExpression reference) {
      return isConstantName(reference) || processor.process(expression);
    }
    if (expression instanceof GoUnaryExpr unary) {
      GoExpression operand = unary.getExpression();
      if (unary.getBitAnd() != null || unary.getMul() != null || unary.getArrow() != null || operand == null) return processor.process(expression);
      return processNonConstantExpressions(operand, context, processor);
    }
    if (expression instanceof GoBinaryExpr binary) {
      for (GoExpression operand : binary.getExpressionList()) {
        if (!processNonConstantExpressions(operand, context, processor)) return false;
      }
      return true;
    }
    if (expression instanceof GoConversionExpr conversion) {
      GoExpression operand = conversion.getExpression();
      if (operand == null || !GoTypeUtil.isConstantType(conversion.getType(), context)) return processor.process(expression);
      return processNonConstantExpressions(operand, context, processor);
    }
    if (expression instanceof GoCallExpr call && call.getArgumentList() != null) {
      GoExpression callee = GoPsiImplUtil.unwrapParentheses(call.getExpression());
      java.util.List<GoExpression> arguments = call.getArgumentList().getExpressionList();
      if (com.selradex.util.GoStdlibUtil.isUnsafeFunctionCall(call, "Sizeof", "Alignof", "Offsetof")) return true;
      if (callee instanceof GoReferenceExpression reference) {
        PsiElement target = reference.resolve();
        String name = reference.getIdentifier().getText();
        // a conversion to a basic type: T(x)
        if (target instanceof GoTypeSpec spec && arguments.size() == 1 && GoTypeUtil.isConstantType(spec.getSpecType(), context)) {
          return processNonConstantExpressions(arguments.get(0), context, processor);
        }
        if (reference.getQualifier() == null && (target == null || GoPsiImplUtil.builtin(target)) && CONSTANT_BUILTINS.contains(name) && !arguments.isEmpty()) {
          if ((name.equals("len") || name.equals("cap")) && arguments.size() == 1 && isArrayWithoutCallOrReceive(arguments.get(0), context)) return true;
          for (GoExpression argument : arguments) {
            if (!processNonConstantExpressions(argument, context, processor)) return false;
          }
          return true;
        }
      }
    }
    return processor.process(expression);
  }

  /**
   * An array or a pointer to an array holding no receive and no call but conversions and constant ones: its len and cap
   * are constant.
   */
  private static boolean isArrayWithoutCallOrReceive(@NotNull GoExpression expression, @Nullable PsiElement context) {
    GoType type = expression.getGoType(null);
    if (!GoTypeUtil.isArray(type, context) && !GoTypeUtil.isArray(GoTypeUtil.getBasePointerType(type, context), context)) return false;
    return PsiTreeUtil.processElements(expression, e -> !(e instanceof GoUnaryExpr unary && unary.getArrow() != null ||
      e instanceof GoCallLikeExpr call && !GoPsiUtil.isConversionExpression(call) && !isConstant(call)));
  }

  /** A name of a constant: a declared one, or the predeclared true, false and iota. */
  private static boolean isConstantName(@NotNull GoReferenceExpression reference) {
    PsiElement target = reference.resolve();
    if (target instanceof GoConstDefinition) return true;
    String name = reference.getIdentifier().getText();
    return reference.getQualifier() == null && (target == null || GoPsiImplUtil.builtin(target)) &&
           (name.equals("true") || name.equals("false") || name.equals("iota"));
  }
}
