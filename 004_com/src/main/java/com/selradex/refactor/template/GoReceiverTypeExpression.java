package com.selradex.refactor.template;

import com.selradex.psi.GoTypeParamDefinition;
import com.selradex.psi.GoTypeParameterDeclaration;
import com.selradex.psi.GoTypeParameters;
import com.selradex.psi.GoTypeSpec;
import com.intellij.codeInsight.lookup.LookupFocusDegree;
import com.intellij.openapi.util.text.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The type of a generated method receiver: a pointer to the type, with the value type offered beside it unless only
 * a pointer will do. A generic type is written with its type parameter names, e.g. "*List[T]".
 */
public class GoReceiverTypeExpression extends GoLookupExpression {
  public GoReceiverTypeExpression(@Nullable GoTypeSpec typeSpec, boolean pointerOnly) {
    super(variants(typeSpec, pointerOnly), LookupFocusDegree.FOCUSED);
  }

  private static @NotNull List<String> variants(@Nullable GoTypeSpec typeSpec, boolean pointerOnly) {
    List<String> result = new ArrayList<>();
    String name = typeSpec != null ? typeSpec.getName() : null;
    if (StringUtil.isEmpty(name)) return result;
    String type = name + typeParameters(typeSpec);
    result.add("*" + type);
    if (!pointerOnly) result.add(type);
    return result;
  }

  private static @NotNull String typeParameters(@NotNull GoTypeSpec typeSpec) {
    GoTypeParameters parameters = typeSpec.getTypeParameters();
    if (parameters == null) return "";
    List<String> names = new ArrayList<>();
    for (GoTypeParameterDeclaration declaration : parameters.getTypeParameterDeclarationList()) {
      for (GoTypeParamDefinition definition : declaration.getTypeParamDefinitionList()) {
        names.add(definition.getName());
      }
    }
    return names.isEmpty() ? "" : "[" + StringUtil.join(names, ", ") + "]";
  }
}
