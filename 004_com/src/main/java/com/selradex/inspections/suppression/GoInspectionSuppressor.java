package com.selradex.inspections.suppression;

import com.selradex.psi.GoCaseClause;
import com.selradex.psi.GoFieldDeclaration;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoMethodSpec;
import com.selradex.psi.GoStatement;
import com.selradex.psi.GoTopLevelDeclaration;
import com.intellij.codeInspection.InspectionSuppressor;
import com.intellij.codeInspection.SuppressQuickFix;
import com.intellij.codeInspection.SuppressionUtil;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

/**
 * Suppresses inspections in Go code by a line comment right before a statement, a declaration, a case, a struct
 * field or an interface method: "//noinspection Id" or, written as a Go directive, "//tool:noinspection Id" (no space
 * after the slashes). The ids are a comma-separated list; "ALL" names every inspection.
 */
public final class GoInspectionSuppressor implements InspectionSuppressor {
  /** The directive form of the suppression comment; group 1 is the list of ids. */
  public static final String GO_SUPPRESS_IN_LINE_COMMENT_PATTERN = "//\\w+:" + SuppressionUtil.COMMON_SUPPRESS_REGEXP;

  private static final Pattern[] PATTERNS = {
    Pattern.compile(GO_SUPPRESS_IN_LINE_COMMENT_PATTERN), SuppressionUtil.SUPPRESS_IN_LINE_COMMENT_PATTERN_COMPILED
  };

  @Override
  public boolean isSuppressedFor(@NotNull PsiElement element, @NotNull String toolId) {
    for (PsiElement e = element; e != null && !(e instanceof GoFile); e = e.getParent()) {
      if (canBeSuppressed(e) && isSuppressedByCommentBefore(e, toolId)) return true;
    }
    return false;
  }

  @Override
  public SuppressQuickFix @NotNull [] getSuppressActions(PsiElement element, @NotNull String toolId) {
    return SuppressQuickFix.EMPTY_ARRAY;
  }

  private static boolean canBeSuppressed(@NotNull PsiElement element) {
    return element instanceof GoStatement || element instanceof GoTopLevelDeclaration || element instanceof GoCaseClause ||
           element instanceof GoFieldDeclaration || element instanceof GoMethodSpec;
  }

  /**
   * Whether the comments right before the element (nothing but white space between), or those it starts with (where
   * the parser puts a declaration's comments into it), name the tool.
   */
  private static boolean isSuppressedByCommentBefore(@NotNull PsiElement element, @NotNull String toolId) {
    for (PsiElement first = element.getFirstChild(); first instanceof PsiWhiteSpace || first instanceof PsiComment; first = first.getNextSibling()) {
      if (first instanceof PsiComment comment) {
        String ids = suppressedIds(comment.getText());
        if (ids != null && SuppressionUtil.isInspectionToolIdMentioned(ids, toolId)) return true;
      }
    }
    for (PsiElement prev = element.getPrevSibling(); prev instanceof PsiWhiteSpace || prev instanceof PsiComment; prev = prev.getPrevSibling()) {
      if (prev instanceof PsiWhiteSpace && prev.getText().chars().filter(c -> c == '\n').count() > 1) return false;
      if (prev instanceof PsiComment comment) {
        String ids = suppressedIds(comment.getText());
        if (ids != null && SuppressionUtil.isInspectionToolIdMentioned(ids, toolId)) return true;
      }
    }
    return false;
  }

  private static String suppressedIds(@NotNull String commentText) {
    for (Pattern pattern : PATTERNS) {
      Matcher matcher = pattern.matcher(commentText);
      if (matcher.matches()) return matcher.group(1);
    }
    return null;
  }
}
