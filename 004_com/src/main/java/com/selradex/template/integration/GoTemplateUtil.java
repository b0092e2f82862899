package com.selradex.template.integration;

import com.selradex.template.psi.GoTemplateStatementList;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public final class GoTemplateUtil {
  // The word that opens a type hint's comment text: {{/* gotype: pkg.Type */}}
  private static final String DOT_TYPE_HINT_PREFIX = "gotype:";

  private GoTemplateUtil() {
  }

  /**
   * The comment of the statement list that names the type of its dot, as the type hint intention
   * inserts it; null when the list has none.
   */
  public static @Nullable PsiComment getDotTypeHint(@Nullable PsiElement statementList) {
    if (!(statementList instanceof GoTemplateStatementList)) return null;
    for (PsiElement child = statementList.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child instanceof PsiComment comment && commentText(comment).startsWith(DOT_TYPE_HINT_PREFIX)) return comment;
    }
    return null;
  }

  /** The text between the comment's "/*" and its closing mark, trimmed. */
  private static String commentText(PsiComment comment) {
    String text = comment.getText();
    int start = text.indexOf("/*");
    int end = text.lastIndexOf("*/");
    return start < 0 || end < start + 2 ? "" : text.substring(start + 2, end).trim();
  }
}
