/*
 * Offers a postfix template that takes the address of an expression by putting & in front of it.
 * The three constructors differ only in the name and key they register under. Each offers only
 * expressions whose address can be taken, as judged by GoExpressionUtil. The template string and
 * the element to remove together replace the chosen expression with its pointer form.
 */
package com.selradex.postfix;

import com.selradex.psi.GoExpression;
import com.selradex.psi.impl.GoExpressionUtil;
import com.intellij.codeInsight.template.postfix.templates.StringBasedPostfixTemplate;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoPointerPostfixTemplate extends StringBasedPostfixTemplate {
  public GoPointerPostfixTemplate() {
    // The selector keeps only Go expressions whose address can be taken, and the template has no
    // example node.
    super("pointer", "&expr", GoPostfixTemplateProvider.findAllExpressions(e -> e instanceof GoExpression && GoExpressionUtil.canTakeAddressOf((GoExpression)e, e)), null);
  }

  public GoPointerPostfixTemplate(@NotNull String alias) {
    super(alias, "&expr", GoPostfixTemplateProvider.findAllExpressions(e -> e instanceof GoExpression && GoExpressionUtil.canTakeAddressOf((GoExpression)e, e)), null);
  }

  public GoPointerPostfixTemplate(@NotNull String alias, @NotNull String key) {
    super(alias, key, "&expr", GoPostfixTemplateProvider.findAllExpressions(e -> e instanceof GoExpression && GoExpressionUtil.canTakeAddressOf((GoExpression)e, e)), null);
  }

  @Nullable
  @Override
  public String getTemplateString(@NotNull PsiElement element) {
    // $expr$ is filled with the selected expression's text, and the caret goes after it, so "x"
    // becomes "&x".
    return "&$expr$$END$";
  }

  @Override
  protected PsiElement getElementToRemove(PsiElement expr) {
    // Removes the selected expression itself, so the template text takes its place.
    return expr;
  }
}
