package com.selradex.quickfix;

import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoFunctionOrMethodDeclaration;
import com.selradex.psi.GoParameterDeclaration;
import com.selradex.psi.GoParameters;
import com.selradex.psi.GoSignature;
import com.selradex.psi.GoType;
import com.selradex.psi.impl.GoElementFactory;
import com.intellij.codeInspection.LocalQuickFixOnPsiElement;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

/**
 * Drops the names of all parameters of a function and keeps their types ("a, b int" becomes "int, int"). Go allows
 * only all parameters named or none, so this is offered where every name is unused but the signature must stay.
 */
public final class GoDeleteParameterNamesQuickFix extends LocalQuickFixOnPsiElement {
  public GoDeleteParameterNamesQuickFix(@NotNull GoFunctionOrMethodDeclaration function) {
    super(function);
  }

  @Override
  public @NotNull String getText() {
    return GoBundle.message("go.fix.delete.parameter.names.name");
  }

  @Nls(capitalization = Nls.Capitalization.Sentence)
  @Override
  public @NotNull String getFamilyName() {
    return getText();
  }

  @Override
  public void invoke(@NotNull Project project, @NotNull PsiFile file, @NotNull PsiElement startElement, @NotNull PsiElement endElement) {
    if (!(startElement instanceof GoFunctionOrMethodDeclaration function)) return;
    GoSignature signature = function.getSignature();
    if (signature == null) return;
    GoParameters parameters = signature.getParameters();
    List<String> types = new ArrayList<>();
    for (GoParameterDeclaration declaration : parameters.getParameterDeclarationList()) {
      GoType type = declaration.getType();
      if (type == null) return;
      String text = (declaration.isVariadic() ? "..." : "") + type.getText();
      // One type per name: "a, b int" stands for two parameters of type int.
      for (int i = 0; i < Math.max(1, declaration.getParamDefinitionList().size()); i++) types.add(text);
    }
    GoSignature newSignature = GoElementFactory.createFunctionSignatureFromText(project, String.join(", ", types), "");
    parameters.replace(newSignature.getParameters());
  }
}
