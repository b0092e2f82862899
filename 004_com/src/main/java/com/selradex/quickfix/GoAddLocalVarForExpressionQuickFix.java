/*
 * Moves an expression's value into fresh local variables. invoke finds the statement holding the
 * expression and the nearest enclosing function, method or function literal (else the file), and
 * gathers every identifier-like word in that text as taken. It picks one name per result type,
 * "err" for an error type and "v" otherwise, numbered until free. A bare expression statement is
 * replaced by the declaration; otherwise the declaration goes before the statement, keeping its
 * indent, and the expression becomes a reference to the first name.
 */
package com.selradex.quickfix;

import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoStatement;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeList;
import com.selradex.psi.impl.GoElementFactory;
import com.selradex.psi.impl.GoTypeUtil;
import com.intellij.codeInspection.LocalQuickFixAndIntentionActionOnPsiElement;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Puts the value of an expression into new local variables: an expression that stands as a statement becomes
 * "v := f()" ("v, err := f()" for several results, an error result named "err"); any other expression gets a
 * declaration before its statement and is replaced by the variable. Names taken in the function get a number.
 */
public class GoAddLocalVarForExpressionQuickFix extends LocalQuickFixAndIntentionActionOnPsiElement {
  /**
   * Matches a letter or underscore followed by letters, decimal digits or underscores, so keywords
   * and words in comments or strings also count as taken names.
   */
  private static final Pattern IDENTIFIER = Pattern.compile("[\\p{L}_][\\p{L}\\p{Nd}_]*");

  public GoAddLocalVarForExpressionQuickFix(@NotNull GoExpression expression) {
    super(expression);
  }

  @Override
  public @NotNull String getText() {
    return getFamilyName();
  }

  @Override
  public @NotNull String getFamilyName() {
    return GoBundle.message("go.fix.introduce.local.variable");
  }

  @Override
  public void invoke(@NotNull Project project, @NotNull PsiFile file, @Nullable Editor editor,
                     @NotNull PsiElement startElement, @NotNull PsiElement endElement) {
    if (!(startElement instanceof GoExpression expression)) return;
    GoStatement statement = PsiTreeUtil.getParentOfType(expression, GoStatement.class);
    if (statement == null) return;
    PsiElement scope = PsiTreeUtil.getParentOfType(statement, com.selradex.psi.GoFunctionOrMethodDeclaration.class,
                                                   com.selradex.psi.GoFunctionLit.class);
    // One set is shared by every unique call, so the names differ from each other: two non-error
    // results give "v" and "v1".
    Set<String> taken = identifiers(scope != null ? scope : file);
    List<String> names = new ArrayList<>();
    GoType type = expression.getGoType(null);
    // A multi-value type yields one name per element; any other type yields exactly one name.
    List<GoType> types = type instanceof GoTypeList list ? list.getTypeList() : java.util.Collections.singletonList(type);
    for (GoType t : types) {
      names.add(unique(GoTypeUtil.isError(t, expression) ? "err" : "v", taken));
    }
    String left = String.join(", ", names);
    // Equal ranges mean the expression is the whole statement, as with a bare call, so no
    // reference to the variable is left behind.
    if (statement.getTextRange().equals(expression.getTextRange())) {
      PsiElement declaration = statement.replace(GoElementFactory.createShortVarDeclarationStatement(project, left, expression.getText()));
      if (editor != null) editor.getCaretModel().moveToOffset(declaration.getTextRange().getStartOffset());
      return;
    }
    // the new line takes the line break and indent that stand before the statement
    List<PsiElement> gap = new ArrayList<>();
    // Walks back over siblings that are only whitespace, stopping at empty text; inserting at
    // index 0 keeps them in source order.
    for (PsiElement e = statement.getPrevSibling(); e != null && !e.getText().isEmpty() && e.getText().isBlank(); e = e.getPrevSibling()) {
      gap.add(0, e);
    }
    PsiElement parent = statement.getParent();
    PsiElement anchor = parent.addBefore(GoElementFactory.createShortVarDeclarationStatement(project, left, expression.getText()), statement);
    // Example: with "\n\t" before "return f(x)+1", the result is "v := f(x)" followed by "\n\t"
    // and "return v+1".
    if (gap.isEmpty()) parent.addAfter(GoElementFactory.createNewLine(project), anchor);
    for (PsiElement e : gap) anchor = parent.addAfter(e.copy(), anchor);
    expression.replace(GoElementFactory.createReferenceExpression(project, names.get(0)));
  }

  private static @NotNull Set<String> identifiers(@NotNull PsiElement scope) {
    Set<String> result = new HashSet<>();
    Matcher m = IDENTIFIER.matcher(scope.getText());
    while (m.find()) result.add(m.group());
    return result;
  }

  private static @NotNull String unique(@NotNull String name, @NotNull Set<String> taken) {
    String result = name;
    // Tries name, name1, name2 and so on; with "v" and "v1" taken this returns "v2" and marks it
    // taken for later calls.
    for (int i = 1; taken.contains(result); i++) result = name + i;
    taken.add(result);
    return result;
  }
}
