/*
 * Builds a fixed set of Go postfix templates once, in the constructor, and hands out that
 * unmodifiable set. The simple ones are editable text templates guarded by expression conditions
 * (bool, nillable, or none). The negating ones compute a NOT variable for each element, and the
 * rest are their own classes. findAllExpressions is the shared selector those classes use to pick
 * among the candidate expressions that end at the caret.
 */
package com.selradex.postfix;

import com.selradex.postfix.reterr.GoErrorExpressionNotNilReturnPostfixTemplate;
import com.selradex.postfix.reterr.GoVarCheckErrorPostfixTemplate;
import com.selradex.psi.GoBinaryExpr;
import com.selradex.refactor.util.GoRefactoringUtil;
import com.intellij.codeInsight.template.impl.TemplateImpl;
import com.intellij.codeInsight.template.impl.TextExpression;
import com.intellij.codeInsight.template.postfix.templates.PostfixTemplate;
import com.intellij.codeInsight.template.postfix.templates.PostfixTemplateExpressionSelector;
import com.intellij.codeInsight.template.postfix.templates.PostfixTemplateProvider;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.util.Condition;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.util.containers.ContainerUtil;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/** The postfix templates of Go: the builtin editable ones and those with their own expansion. */
public final class GoPostfixTemplateProvider implements PostfixTemplateProvider {
  private final Set<PostfixTemplate> myTemplates;

  public GoPostfixTemplateProvider() {
    // The LinkedHashSet drops duplicates while collecting; the copy made at the end is
    // unmodifiable, so getTemplates can return the field directly.
    Set<PostfixTemplate> templates = new LinkedHashSet<>();
    GoPostfixTemplateExpressionCondition bool = new GoPostfixTemplateExpressionCondition.GoBoolExpression();
    GoPostfixTemplateExpressionCondition nillable = new GoPostfixTemplateExpressionCondition.GoNillableExpression();
    templates.add(builtin("if", "if $EXPR$ {\n$END$\n}", "if expr {}", Set.of(bool), true));
    templates.add(negation("else", "if $NOT$ {\n$END$\n}", "if !expr {}", Set.of(bool), true));
    templates.add(negation("not", "$NOT$$END$", "!expr", Set.of(bool), false));
    templates.add(builtin("nn", "if $EXPR$ != nil {\n$END$\n}", "if expr != nil {}", Set.of(nillable), true));
    templates.add(builtin("nil", "if $EXPR$ == nil {\n$END$\n}", "if expr == nil {}", Set.of(nillable), true));
    // return has no conditions, unlike the other text templates.
    templates.add(builtin("return", "return $EXPR$$END$", "return expr", Set.of(), true));
    templates.add(new GoAssignAppendPostfixTemplate(this, "aappend"));
    templates.add(new GoPointerPostfixTemplate());
    templates.add(new GoParseIntPostfixTemplate(this));
    templates.add(new GoParseFloatPostfixTemplate(this));
    templates.add(new GoVarCheckErrorPostfixTemplate());
    templates.add(new GoErrorExpressionNotNilReturnPostfixTemplate());
    myTemplates = Set.copyOf(templates);
  }

  private GoEditablePostfixTemplate builtin(@NotNull String name, @NotNull String text, @NotNull String example,
                                            @NotNull Set<GoPostfixTemplateExpressionCondition> conditions, boolean topmost) {
    return new GoEditablePostfixTemplate(name, name, text, example, conditions, topmost, this, true);
  }

  /** A template whose NOT is the expression negated, a binary expression in parentheses: "!(a || b)". */
  private GoEditablePostfixTemplate negation(@NotNull String name, @NotNull String text, @NotNull String example,
                                             @NotNull Set<GoPostfixTemplateExpressionCondition> conditions, boolean topmost) {
    return new GoEditablePostfixTemplate(name, name, text, example, conditions, topmost, this, true) {
      @Override
      protected void addTemplateVariables(@NotNull PsiElement element, @NotNull TemplateImpl template) {
        // For example, a || b becomes !(a || b) while x stays !x; without the parentheses the !
        // would bind only to a.
        String negated = element instanceof GoBinaryExpr ? "!(" + element.getText() + ")" : "!" + element.getText();
        template.addVariable("NOT", new TextExpression(negated), false);
      }
    };
  }

  /**
   * Selects the expressions ending at the caret that meet the condition, innermost first; the expressions are those a
   * refactoring could extract, parenthesized ones included.
   */
  public static @NotNull PostfixTemplateExpressionSelector findAllExpressions(@NotNull Condition<? super PsiElement> condition) {
    return new PostfixTemplateExpressionSelector() {
      @Override
      public boolean hasExpression(@NotNull PsiElement context, @NotNull Document copyDocument, int newOffset) {
        // Runs the same filter as getExpressions and checks for any match, so the two methods
        // always agree.
        return !getExpressions(context, copyDocument, newOffset).isEmpty();
      }

      @Override
      public @NotNull List<PsiElement> getExpressions(@NotNull PsiElement context, @NotNull Document document, int offset) {
        // Only candidates whose text ends exactly at the offset count, so with "a.b" before the
        // key, only expressions ending at b can qualify.
        return ContainerUtil.filter(GoRefactoringUtil.collectExtractableExpressions(context, true),
                                    e -> e.getTextRange().getEndOffset() == offset && condition.value(e));
      }
    };
  }

  @Override
  public @NotNull Set<PostfixTemplate> getTemplates() {
    return myTemplates;
  }

  @Override
  public @NotNull String getId() {
    return "builtin.go";
  }

  @Override
  public @NotNull String getPresentableName() {
    return "Go";
  }

  @Override
  public boolean isTerminalSymbol(char currentChar) {
    // The template key typed after an expression is taken back only as far as one of these
    // characters.
    return currentChar == '.' || currentChar == '!';
  }

  /**
   * No setup or cleanup is needed around an expansion.
   */
  @Override
  public void preExpand(@NotNull PsiFile file, @NotNull Editor editor) {
  }

  @Override
  public void afterExpand(@NotNull PsiFile file, @NotNull Editor editor) {
  }

  @Override
  public @NotNull PsiFile preCheck(@NotNull PsiFile copyFile, @NotNull Editor realEditor, int currentOffset) {
    // The file copy is used unchanged for the applicability checks.
    return copyFile;
  }
}
