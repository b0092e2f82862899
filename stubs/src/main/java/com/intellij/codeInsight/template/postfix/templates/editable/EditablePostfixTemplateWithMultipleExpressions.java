// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.template.postfix.templates.editable;

import com.intellij.codeInsight.template.impl.TemplateImpl;
import com.intellij.codeInsight.template.postfix.templates.PostfixTemplateProvider;
import com.intellij.openapi.util.Condition;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

import java.util.Set;

/** An editable postfix template whose expression must meet one of its conditions (any, where it has none). */
public abstract class EditablePostfixTemplateWithMultipleExpressions<ConditionType extends PostfixTemplateExpressionCondition>
  extends EditablePostfixTemplate {
  protected final @NotNull Set<ConditionType> myExpressionConditions;
  protected final boolean myUseTopmostExpression;

  @SuppressWarnings("unchecked")
  protected EditablePostfixTemplateWithMultipleExpressions(@NotNull String templateId, @NotNull String templateName,
                                                           @NotNull TemplateImpl liveTemplate, @NotNull String example,
                                                           @NotNull Set<? extends ConditionType> expressionConditions,
                                                           boolean useTopmostExpression, @NotNull PostfixTemplateProvider provider) {
    super(templateId, templateName, liveTemplate, example, provider);
    // Set.copyOf makes an unmodifiable copy with no fixed iteration order and throws on a null
    // entry, unlike the host platform's class, which keeps the conditions in their given order.
    myExpressionConditions = (Set<ConditionType>)Set.copyOf(expressionConditions);
    myUseTopmostExpression = useTopmostExpression;
  }

  protected static @NotNull TemplateImpl createTemplate(@NotNull String templateText) {
    TemplateImpl template = new TemplateImpl("fakeKey", templateText, "");
    template.setToReformat(true);
    template.parseSegments();
    return template;
  }

  public @NotNull Set<ConditionType> getExpressionConditions() {
    return myExpressionConditions;
  }

  public boolean isUseTopmostExpression() {
    return myUseTopmostExpression;
  }

  @SuppressWarnings("unchecked")
  protected @NotNull Condition<PsiElement> getExpressionCompositeCondition() {
    return e -> {
      if (myExpressionConditions.isEmpty()) return true;
      for (ConditionType condition : myExpressionConditions) {
        if (condition.value(e)) return true;
      }
      return false;
    };
  }

  @Override
  protected @NotNull PsiElement getElementToRemove(@NotNull PsiElement element) {
    return myUseTopmostExpression ? getTopmostExpression(element) : element;
  }

  protected @NotNull PsiElement getTopmostExpression(@NotNull PsiElement element) {
    return element;
  }
}
