package com.selradex.completion;

import com.selradex.psi.GoParameterDeclaration;
import com.selradex.psi.GoParameters;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeReferenceExpression;
import com.selradex.refactor.GoNameSuggestionProvider;
import com.selradex.refactor.GoNamesValidator;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementDecorator;
import com.intellij.psi.PsiElement;

import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Completion of a type in a parameter that has no name yet: "func f(Req|)" completes to
 * "func f(request Request)", the name made from the type's and kept apart from the names in use.
 */
final class GoParameterNameDecorator {
  private GoParameterNameDecorator() {
  }

  /** Whether the completed type name stands alone in a parameter declaration of a parameter list. */
  static boolean shouldSuggestNamesInParameters(@Nullable PsiElement parent) {
    if (!(parent instanceof GoTypeReferenceExpression) || parent.getParent() instanceof GoTypeReferenceExpression) return false;
    PsiElement type = parent.getParent();
    PsiElement declaration = type instanceof GoType ? type.getParent() : null;
    return declaration instanceof GoParameterDeclaration &&
           ((GoParameterDeclaration)declaration).getParamDefinitionList().isEmpty() &&
           declaration.getParent() instanceof GoParameters;
  }

  /**
   * The lookup inserting the parameter name before the type: the type's own name ("pkg.Request"
   * gives "Request") with a lower-case first letter. Where that is the type name itself ("int") or
   * a keyword ("Type"), the lookup stays as it is.
   */
  @NotNull
  static LookupElement withParameterNameIfNeeded(@NotNull LookupElement origin, @NotNull String qualifiedTypeName,
                                                 @NotNull Set<String> usedNames) {
    String typeName = qualifiedTypeName.substring(qualifiedTypeName.lastIndexOf('.') + 1);
    if (typeName.isEmpty()) return origin;
    String name = Character.toLowerCase(typeName.charAt(0)) + typeName.substring(1);
    if (name.equals(typeName) || GoNamesValidator.INSTANCE.isKeyword(name, null)) return origin;
    String parameterName = GoNameSuggestionProvider.addNumberSuffixIfNeeded(name, usedNames);
    return LookupElementDecorator.withInsertHandler(origin, (context, item) -> {
      item.getDelegate().handleInsert(context);
      context.getDocument().insertString(context.getStartOffset(), parameterName + " ");
    });
  }
}
