package com.selradex.quickfix;

import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoCallExpr;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoFunctionOrMethodDeclaration;
import com.selradex.psi.GoParameterDeclaration;
import com.selradex.psi.GoParameters;
import com.selradex.psi.GoSignature;
import com.selradex.psi.GoType;
import com.selradex.psi.GoUnaryExpr;
import com.selradex.psi.impl.GoElementFactory;
import com.selradex.psi.impl.GoExpressionUtil;
import com.intellij.codeInspection.LocalQuickFixOnPsiElement;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

/**
 * Makes a type a pointer to it ("T" becomes "*T"), e.g. so that a parameter or receiver no longer copies its value; the
 * calls of a function whose parameter it is pass the argument's address, where Go can take it.
 */
public final class GoAddPointerQuickFix extends LocalQuickFixOnPsiElement {
  public GoAddPointerQuickFix(@NotNull GoType type) {
    super(type);
  }

  @Override
  public @NotNull String getText() {
    return GoBundle.message("go.fix.add.pointer");
  }

  @Nls(capitalization = Nls.Capitalization.Sentence)
  @Override
  public @NotNull String getFamilyName() {
    return getText();
  }

  @Override
  public void invoke(@NotNull Project project, @NotNull PsiFile file, @NotNull PsiElement startElement, @NotNull PsiElement endElement) {
    if (!(startElement instanceof GoType type)) return;
    // the callers of a function whose parameter becomes a pointer pass the address: "f(a)" becomes "f(&a)"
    if (type.getParent() instanceof GoParameterDeclaration declaration && declaration.getParent() instanceof GoParameters parameters
        && parameters.getParent() instanceof GoSignature signature && signature.getParameters() == parameters
        && signature.getParent() instanceof GoFunctionOrMethodDeclaration function) {
      List<Integer> indexes = declaration.getParamDefinitionList().isEmpty() ? List.of(parameters.getIndexOfType(type))
                              : ContainerUtil.map(declaration.getParamDefinitionList(), parameters::getIndexOfDefinition);
      for (PsiReference reference : ReferencesSearch.search(function).findAll()) {
        if (!(reference.getElement().getParent() instanceof GoCallExpr call) || call.getExpression() != reference.getElement()) continue;
        List<GoExpression> arguments = call.getArgumentList().getExpressionList();
        for (int index : indexes) {
          if (index < 0 || index >= arguments.size()) continue;
          GoExpression argument = arguments.get(index);
          // no "&" for what has no address (a call result, a conversion, a map element): that argument is left as it is
          if (!GoExpressionUtil.canTakeAddressOf(argument, argument)) continue;
          String text = argument instanceof GoUnaryExpr unary && unary.getMul() != null && unary.getExpression() != null
                        ? unary.getExpression().getText() : "&" + argument.getText();
          argument.replace(GoElementFactory.createExpression(project, text));
        }
      }
    }
    type.replace(GoElementFactory.createType(project, "*" + type.getText(), type));
  }
}
