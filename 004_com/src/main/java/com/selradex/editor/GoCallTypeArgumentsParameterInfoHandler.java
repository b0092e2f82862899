/*
 * Shows parameter info for the type arguments of a generic function or type instantiated with
 * index syntax, such as F[int, string]. When info is requested, the nearest enclosing index
 * expression at the caret is found and its indexed operand is resolved to a function declaration
 * or type spec. The type parameters of that declaration become the single item shown, and
 * returning null suppresses the hint. As the caret moves, updateParameterInfo works out which type
 * argument it is in by counting commas. Rendering is delegated to
 * GoTypeArgumentsParameterInfoHandler.updateUI.
 */
package com.selradex.editor;

import com.selradex.GoTypes;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoFunctionDeclaration;
import com.selradex.psi.GoIndexOrSliceExpr;
import com.selradex.psi.GoResolvable;
import com.selradex.psi.GoSignature;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeList;
import com.selradex.psi.GoTypeParameters;
import com.selradex.psi.GoTypeSpec;
import com.selradex.psi.impl.GoPsiUtil;
import com.selradex.psi.impl.GoTypeUtil;
import com.intellij.lang.parameterInfo.CreateParameterInfoContext;
import com.intellij.lang.parameterInfo.ParameterInfoHandlerWithTabActionSupport;
import com.intellij.lang.parameterInfo.ParameterInfoUIContext;
import com.intellij.lang.parameterInfo.ParameterInfoUtils;
import com.intellij.lang.parameterInfo.UpdateParameterInfoContext;
import com.intellij.openapi.project.DumbAware;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ObjectUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The generic arguments are the owning index expression, the shown item (a GoTypeParameters passed
 * as Object) and each actual type argument.
 */
public final class GoCallTypeArgumentsParameterInfoHandler implements ParameterInfoHandlerWithTabActionSupport<GoIndexOrSliceExpr, Object, GoType>,
                                                                      DumbAware {
  @Override
  public @Nullable GoIndexOrSliceExpr findElementForParameterInfo(@NotNull CreateParameterInfoContext context) {
    // Passing false lets the element at the caret itself match, not only its ancestors.
    GoIndexOrSliceExpr expr =
      PsiTreeUtil.getParentOfType(context.getFile().findElementAt(context.getOffset()), GoIndexOrSliceExpr.class, false);
    GoTypeParameters typeParameters = resolveTypeParameters(expr);
    if (typeParameters != null) {
      // The item stored here is what updateUI later receives.
      context.setItemsToShow(new Object[]{typeParameters});
      return expr;
    }
    return null;
  }

  // Type parameters of the generic function or type that the index expression instantiates
  private static @Nullable GoTypeParameters resolveTypeParameters(@Nullable GoIndexOrSliceExpr expr) {
    // Slice expressions such as a[1:2] are rejected; only index forms can instantiate generics.
    if (expr == null || !expr.isIndexExpression()) return null;
    List<GoExpression> expressions = expr.getExpressionList();
    // The first expression is the indexed operand; any other count is not treated as an
    // instantiation.
    if (expressions.size() != 1 && expressions.size() != 2) return null;

    PsiElement referencedElement = expressions.get(0) instanceof GoResolvable resolvable ? resolvable.resolve() : null;
    if (referencedElement instanceof GoFunctionDeclaration fnDecl) {
      GoSignature signature = fnDecl.getSignature();
      return signature != null ? signature.getTypeParameters() : null;
    }
    if (referencedElement instanceof GoTypeSpec typeSpec) {
      // Generic type declarations carry their type parameters on the spec type, not on a
      // signature.
      return typeSpec.getSpecType().getTypeParameters();
    }
    return null;
  }

  @Override
  public void showParameterInfo(@NotNull GoIndexOrSliceExpr element, @NotNull CreateParameterInfoContext context) {
    if (!ArrayUtil.isEmpty(context.getItemsToShow())) {
      context.showHint(element, element.getTextRange().getStartOffset(), this);
    }
  }

  @Override
  public @Nullable GoIndexOrSliceExpr findElementForUpdatingParameterInfo(@NotNull UpdateParameterInfoContext context) {
    return PsiTreeUtil.getParentOfType(context.getFile().findElementAt(context.getOffset()), GoIndexOrSliceExpr.class, false);
  }

  @Override
  public void updateParameterInfo(@NotNull GoIndexOrSliceExpr expr, @NotNull UpdateParameterInfoContext context) {
    int current = 0;
    PsiElement typeArgument = GoPsiUtil.getTypeArgument(expr);
    // With several arguments the index is the count of commas before the caret, so in F[int,
    // str|ing] the caret is in argument 1.
    if (typeArgument instanceof GoTypeList) {
      current = ParameterInfoUtils.getCurrentParameterIndex(typeArgument.getNode(), context.getOffset(), GoTypes.COMMA);
    }
    else if (expr.getComma() != null) {
      // Otherwise a single comma splits the brackets in two: a caret at or before the comma's
      // start is argument 0, after it argument 1.
      current = context.getOffset() <= expr.getComma().getTextRange().getStartOffset() ?  0 : 1;
    }
    // With no type list and no comma, the caret is always in argument 0.
    context.setCurrentParameter(current);
  }

  @Override
  public void updateUI(Object item, @NotNull ParameterInfoUIContext context) {
    // tryCast yields null for any item that is not a GoTypeParameters, which is passed on as is.
    GoTypeArgumentsParameterInfoHandler.updateUI(ObjectUtils.tryCast(item, GoTypeParameters.class), context);
  }

  @Override
  public GoType @NotNull [] getActualParameters(@NotNull GoIndexOrSliceExpr o) {
    // The actual type arguments are taken from the type list held by the expression's type.
    return GoTypeUtil.getListOfTypesFromTypeList(o.getType()).toArray(new GoType[0]);
  }

  @Override
  public @NotNull IElementType getActualParameterDelimiterType() {
    return GoTypes.COMMA;
  }

  @Override
  public @NotNull IElementType getActualParametersRBraceType() {
    return GoTypes.RBRACE;
  }

  @Override
  public @NotNull Set<Class<?>> getArgumentListAllowedParentClasses() {
    // Empty sets add no extra parent classes to the argument-list search and stop it at no
    // particular class.
    return new HashSet<>();
  }

  @Override
  public @NotNull Set<? extends Class<?>> getArgListStopSearchClasses() {
    return new HashSet<>();
  }

  @Override
  public @NotNull Class<GoIndexOrSliceExpr> getArgumentListClass() {
    return GoIndexOrSliceExpr.class;
  }
}
