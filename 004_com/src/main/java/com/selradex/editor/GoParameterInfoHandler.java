/*
 * Drives the editor's parameter info popup for Go calls. When the popup opens, the argument list
 * around the caret is located, and its call's callee is resolved to a function type. Only if that
 * resolution succeeds is the type handed over as the single item to show. On each caret move the
 * current index is recomputed by counting commas before the caret. updateUI then renders the
 * item's parameters as one comma-separated line with the current one highlighted, using the public
 * static presentation builder, which also works with other type renderings.
 */
package com.selradex.editor;

import com.selradex.GoTypes;
import com.selradex.psi.GoArgumentList;
import com.selradex.psi.GoCallExpr;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoFunctionType;
import com.selradex.psi.GoParamDefinition;
import com.selradex.psi.GoParameterDeclaration;
import com.selradex.psi.GoParameters;
import com.selradex.psi.GoSignature;
import com.selradex.psi.GoType;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.intellij.codeInsight.CodeInsightBundle;
import com.intellij.lang.parameterInfo.CreateParameterInfoContext;
import com.intellij.lang.parameterInfo.ParameterInfoHandlerWithTabActionSupport;
import com.intellij.lang.parameterInfo.ParameterInfoUIContext;
import com.intellij.lang.parameterInfo.ParameterInfoUtils;
import com.intellij.lang.parameterInfo.UpdateParameterInfoContext;
import com.intellij.openapi.project.DumbAware;
import com.intellij.psi.tree.IElementType;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Shows the parameters of the function a call calls while the caret is in its argument list, the one the caret is at
 * highlighted; past the last parameter of a variadic function the last one stays highlighted.
 */
public final class GoParameterInfoHandler implements ParameterInfoHandlerWithTabActionSupport<GoArgumentList, Object, GoExpression>, DumbAware {
  @Override
  public @Nullable GoArgumentList findElementForParameterInfo(@NotNull CreateParameterInfoContext context) {
    GoArgumentList argumentList = GoParameterInfoUtil.findGoArgumentListForParameterInfo(context);
    // An argument list whose parent is not a call, or whose callee has no function type, gets no
    // item, and returning null keeps the popup closed.
    GoFunctionType type = argumentList != null && argumentList.getParent() instanceof GoCallExpr call ? findCallType(call) : null;
    if (type == null) return null;
    context.setItemsToShow(new Object[]{type});
    return argumentList;
  }

  @Override
  public void showParameterInfo(@NotNull GoArgumentList element, @NotNull CreateParameterInfoContext context) {
    context.showHint(element, element.getTextRange().getStartOffset(), this);
  }

  @Override
  public @Nullable GoArgumentList findElementForUpdatingParameterInfo(@NotNull UpdateParameterInfoContext context) {
    return GoParameterInfoUtil.findGoArgumentListForParameterInfo(context);
  }

  @Override
  public void updateParameterInfo(@NotNull GoArgumentList argumentList, @NotNull UpdateParameterInfoContext context) {
    // The index is the number of top-level commas before the caret, so in f(a, b|) it is 1. It can
    // exceed the parameter count, which updateUI handles.
    context.setCurrentParameter(ParameterInfoUtils.getCurrentParameterIndex(argumentList.getNode(), context.getOffset(), GoTypes.COMMA));
  }

  @Override
  public void updateUI(Object item, @NotNull ParameterInfoUIContext context) {
    GoSignature signature = item instanceof GoFunctionType type ? type.getSignature() : null;
    GoParameters parameters = signature != null ? signature.getParameters() : null;
    if (parameters == null) {
      context.setUIComponentEnabled(false);
      return;
    }
    List<String> presentations = getParameterPresentations(parameters, GoType::getText);
    // A function declared with empty parentheses yields no presentations and shows the platform's
    // no-parameters message instead.
    if (presentations.isEmpty()) {
      context.setupUIComponentPresentation(CodeInsightBundle.message("parameter.info.no.parameters"), -1, -1, false, false, false,
                                           context.getDefaultParameterColor());
      return;
    }
    int current = context.getCurrentParameterIndex();
    // Extra arguments to a variadic function all map onto its last parameter: for (a int, b
    // ...string) with the caret on a third argument, index 2 becomes 1.
    if (parameters.isVariadic() && current >= presentations.size()) current = presentations.size() - 1;
    StringBuilder text = new StringBuilder();
    int start = -1;
    int end = -1;
    for (int i = 0; i < presentations.size(); i++) {
      if (i > 0) text.append(", ");
      // start and end bracket the current parameter's text in the joined line; for the example
      // above they are 7 and 18 around "b ...string", and they stay -1 when no parameter matches.
      if (i == current) start = text.length();
      text.append(presentations.get(i));
      if (i == current) end = text.length();
    }
    // too many arguments for a function that is not variadic
    boolean disabled = current >= presentations.size();
    // Past the variadic clamp, the hint is drawn disabled and, with start and end still -1,
    // nothing is highlighted.
    context.setupUIComponentPresentation(text.toString(), start, end, disabled, false, false, context.getDefaultParameterColor());
  }

  /** The type of the function the call calls: the function type its callee has, null where that is no function. */
  @Nullable
  public static GoFunctionType findCallType(@NotNull GoCallExpr call) {
    GoExpression callee = call.getExpression();
    GoType type = callee != null ? callee.getGoType(null) : null;
    // Parentheses are removed from the underlying type, so a callee of a named function type or a
    // parenthesized func type still yields its signature, while any other underlying type yields
    // null.
    GoType underlying = type != null ? GoPsiImplUtil.unwrapGoParType(type.getUnderlyingType(call)) : null;
    return underlying instanceof GoFunctionType functionType ? functionType : null;
  }

  /** One text per parameter: its name and its type as given ("...type" for a variadic one). */
  @NotNull
  public static List<String> getParameterPresentations(@NotNull GoParameters parameters, @NotNull Function<GoType, String> typePresentation) {
    return getParameterPresentations(parameters, typePresentation, false);
  }

  /** One text per parameter; without names, only its type. An unnamed parameter is its type alone. */
  @NotNull
  public static List<String> getParameterPresentations(@NotNull GoParameters parameters, @NotNull Function<GoType, String> typePresentation,
                                                       boolean withoutNames) {
    List<String> result = new ArrayList<>();
    for (GoParameterDeclaration declaration : parameters.getParameterDeclarationList()) {
      GoType type = declaration.getType();
      String typeText = type != null ? typePresentation.apply(type) : "";
      // The variadic marker goes only on a non-empty type text, so a declaration without a type
      // never shows a bare "...".
      if (declaration.isVariadic() && !typeText.isEmpty()) typeText = "..." + typeText;
      List<GoParamDefinition> definitions = declaration.getParamDefinitionList();
      if (definitions.isEmpty() || withoutNames) {
        // A declaration gives its type once per name and at least once, so an unnamed "int" still
        // counts as one parameter and the comma-based index lines up.
        for (int i = 0; i < Math.max(1, definitions.size()); i++) result.add(typeText);
        continue;
      }
      // A grouped declaration such as "a, b int" gives one entry per name: "a int" and "b int".
      for (GoParamDefinition definition : definitions) {
        String name = definition.getName();
        result.add(typeText.isEmpty() ? String.valueOf(name) : name + " " + typeText);
      }
    }
    return result;
  }

  @Override
  public GoExpression @NotNull [] getActualParameters(@NotNull GoArgumentList o) {
    return o.getExpressionList().toArray(new GoExpression[0]);
  }

  @Override
  public @NotNull IElementType getActualParameterDelimiterType() {
    return GoTypes.COMMA;
  }

  @Override
  public @NotNull IElementType getActualParametersRBraceType() {
    return GoTypes.RPAREN;
  }

  @Override
  public @NotNull Set<Class<?>> getArgumentListAllowedParentClasses() {
    // Only call parents count as argument lists here, matching the call check in
    // findElementForParameterInfo.
    return Set.of(GoCallExpr.class);
  }

  @Override
  public @NotNull Set<? extends Class<?>> getArgListStopSearchClasses() {
    return Set.of();
  }

  @Override
  public @NotNull Class<GoArgumentList> getArgumentListClass() {
    return GoArgumentList.class;
  }
}
