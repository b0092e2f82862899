/*
 * Adds Go-specific expression lookup and editability checks to the platform's editable postfix
 * template with several expression choices. getExpressions picks candidates in one of two ways. In
 * topmost mode it walks up from the caret to the outermost expression before an assignment's
 * left-hand list. Otherwise it takes the extractable expressions. It keeps only candidates that
 * end at the caret and meet every condition. getTopmostExpression widens such a left-hand
 * expression to its whole statement.
 */
package com.selradex.postfix;

import com.selradex.psi.GoLeftHandExprList;
import com.selradex.psi.GoStatement;
import com.selradex.psi.GoStatementsHolder;
import com.selradex.refactor.util.GoRefactoringUtil;
import com.intellij.codeInsight.template.impl.TemplateImpl;
import com.intellij.codeInsight.template.postfix.templates.PostfixTemplateProvider;
import com.intellij.codeInsight.template.postfix.templates.editable.EditablePostfixTemplateWithMultipleExpressions;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.util.Conditions;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.Unmodifiable;

public class GoEditablePostfixTemplate extends EditablePostfixTemplateWithMultipleExpressions<GoPostfixTemplateExpressionCondition> {
  /**
   * Marks templates created by the plugin, as opposed to those a user defines.
   */
  private final boolean myBuiltin;

  public GoEditablePostfixTemplate(@NotNull String templateId,
                                   @NotNull String templateName,
                                   @NotNull String templateText,
                                   @NotNull String example,
                                   @NotNull Set<? extends GoPostfixTemplateExpressionCondition> conditions,
                                   boolean topmost,
                                   @NotNull PostfixTemplateProvider provider,
                                   boolean builtin) {
    // Parses the template text into a TemplateImpl and hands it to the other constructor.
    this(templateId, templateName, createTemplate(templateText), example, conditions, topmost, provider, builtin);
  }

  public GoEditablePostfixTemplate(@NotNull String templateId,
                                   @NotNull String templateName,
                                   @NotNull TemplateImpl template,
                                   @NotNull String example,
                                   @NotNull Set<? extends GoPostfixTemplateExpressionCondition> conditions,
                                   boolean topmost,
                                   @NotNull PostfixTemplateProvider provider,
                                   boolean builtin) {
    super(templateId, templateName, template, example, conditions, topmost, provider);
    myBuiltin = builtin;
  }

  @Override
  protected @Unmodifiable List<PsiElement> getExpressions(@NotNull PsiElement context, @NotNull Document document, int offset) {
    List<? extends PsiElement> list;
    // The flag is inherited and is set from the topmost argument passed to the constructor.
    if (myUseTopmostExpression) {
      list = ContainerUtil.createMaybeSingletonList(findTopmostExpression(context));
    }
    else {
      list = GoRefactoringUtil.collectExtractableExpressions(context, true);
    }

    // A candidate must end exactly at the caret. For "xs.app" with the caret at offset 2 after xs,
    // only expressions ending at offset 2 remain. The candidate must also pass every condition.
    return ContainerUtil.filter(
      list,
      Conditions.and(
        element -> element.getTextRange().getEndOffset() == offset,
        getExpressionCompositeCondition()
      )
    );
  }
  
  public boolean isBuiltin() {
    return myBuiltin;
  }

  /**
   * Editable only if every condition is a public condition or has id "type"; a template with no
   * conditions counts as editable.
   */
  public boolean isEditable() {
    return ContainerUtil.and(getExpressionConditions(), condition -> {
      return GoPostfixTemplateExpressionCondition.PUBLIC_CONDITIONS.containsKey(condition.getId())
             || "type".equals(condition.getId());
    });
  }

  @Override
  protected @NotNull PsiElement getTopmostExpression(@NotNull PsiElement element) {
    // For an expression on the left-hand side of an assignment that sits directly in a statement
    // list, the whole statement is returned; any other element is returned unchanged.
    PsiElement parent = element.getParent();
    if (parent instanceof GoLeftHandExprList && isTopmostStatement(parent.getParent())) {
      //noinspection ConstantConditions
      return parent.getParent();
    }
    return element;
  }

  @Nullable
  private static PsiElement findTopmostExpression(@NotNull PsiElement context) {
    // Climbs from the caret element and stops at the first element whose parent is a left-hand
    // expression list of a top-level statement.
    PsiElement element = context;
    while (element != null) {
      PsiElement parent = element.getParent();
      if (parent instanceof GoLeftHandExprList && isTopmostStatement(parent.getParent())) {
        return element;
      }
      // Reaching the file means no such assignment encloses the caret, so no topmost expression
      // exists.
      if (parent instanceof PsiFile) {
        return null;
      }
      
      element = parent;
    }
    return null;
  }

  /**
   * True for a statement placed directly inside a statement holder, such as a block, and not
   * nested in another construct.
   */
  private static boolean isTopmostStatement(@Nullable PsiElement statement) {
    return statement instanceof GoStatement && statement.getParent() instanceof GoStatementsHolder;
  }
}
