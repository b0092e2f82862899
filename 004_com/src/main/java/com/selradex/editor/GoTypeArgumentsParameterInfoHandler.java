/*
 * Builds the parameter-info text for a list of Go type parameters and highlights the one under the
 * caret's type-argument index. getTypeParameterPresentations flattens the declarations into one
 * string per defined name. updateUI joins those strings with ", " and passes the text, the
 * highlight range and a disabled flag to the parameter-info context.
 */
package com.selradex.editor;

import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeParamDefinition;
import com.selradex.psi.GoTypeParameterDeclaration;
import com.selradex.psi.GoTypeParameters;
import com.intellij.codeInsight.CodeInsightBundle;
import com.intellij.lang.parameterInfo.ParameterInfoUIContext;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The presentation of type parameters ("K comparable, V any") shared by the type-argument parameter info. */
public final class GoTypeArgumentsParameterInfoHandler {
  private GoTypeArgumentsParameterInfoHandler() {
  }

  /** Shows the type parameters with the one at the current index highlighted; disabled without type parameters. */
  public static void updateUI(@Nullable GoTypeParameters typeParameters, @NotNull ParameterInfoUIContext context) {
    if (typeParameters == null) {
      context.setUIComponentEnabled(false);
      return;
    }
    // withoutNames is false and each constraint is shown as its source text, so "[K comparable, V
    // any]" gives the entries "K comparable" and "V any".
    List<String> presentations = getTypeParameterPresentations(typeParameters, GoType::getText, false);
    if (presentations.isEmpty()) {
      context.setupUIComponentPresentation(CodeInsightBundle.message("parameter.info.no.parameters"), -1, -1, false, false, false,
                                           context.getDefaultParameterColor());
      return;
    }
    int current = context.getCurrentParameterIndex();
    StringBuilder text = new StringBuilder();
    // If the current index matches no entry, start and end stay -1 and nothing is highlighted.
    int start = -1;
    int end = -1;
    for (int i = 0; i < presentations.size(); i++) {
      if (i > 0) text.append(", ");
      // Offsets are taken from the builder's length before and after the entry. For entries "K
      // comparable" and "V any" with index 1, start is 14 (12 characters plus ", ") and end is 19.
      if (i == current) start = text.length();
      text.append(presentations.get(i));
      if (i == current) end = text.length();
    }
    // more type arguments than type parameters
    boolean disabled = current >= presentations.size();
    context.setupUIComponentPresentation(text.toString(), start, end, disabled, false, false, context.getDefaultParameterColor());
  }

  /** One text per type parameter: its name and its constraint; without names, only the constraint. */
  @NotNull
  public static List<String> getTypeParameterPresentations(@NotNull GoTypeParameters typeParameters,
                                                           @NotNull Function<GoType, String> typePresentation,
                                                           boolean withoutNames) {
    List<String> result = new ArrayList<>();
    // One declaration such as "K, V any" defines several names, so it yields one entry per name,
    // each with the shared constraint.
    for (GoTypeParameterDeclaration declaration : typeParameters.getTypeParameterDeclarationList()) {
      GoType constraint = declaration.getType();
      // A declaration without a constraint gets empty text. Its entries are then just the name, or
      // empty strings when names are left out.
      String constraintText = constraint != null ? typePresentation.apply(constraint) : "";
      for (GoTypeParamDefinition definition : declaration.getTypeParamDefinitionList()) {
        String name = definition.getName();
        result.add(withoutNames || name == null ? constraintText : constraintText.isEmpty() ? name : name + " " + constraintText);
      }
    }
    return result;
  }
}
