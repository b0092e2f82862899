package com.selradex.psi.impl;

import com.selradex.psi.GoFile;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiWhiteSpace;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Questions about Go PSI elements asked across the Go part: where an element stands, what a comment is. */
public final class GoPsiUtil {
  private static final String GO_BUILD_PREFIX = "//go:build";
  private static final String GO_DEBUG_PREFIX = "//go:debug";
  private static final String PLUS_BUILD = "+build";

  private GoPsiUtil() {
  }

  /**
   * Whether the call calls a method expression, "T.M(recv, args)" or "(*T).M(recv, args)": the callee
   * names a method and is qualified by a type rather than by a value.
   */
  public static boolean isMethodExpressionCall(@NotNull com.selradex.psi.GoCallLikeExpr call) {
    if (!(call instanceof com.selradex.psi.GoCallExpr)) return false;
    com.selradex.psi.GoExpression callee = GoPsiImplUtil.unwrapParentheses(call.getExpression());
    if (!(callee instanceof com.selradex.psi.GoReferenceExpression reference)) return false;
    return GoPsiImplUtil.getMethodExpressionQualifierTypeName(reference, null) != null;
  }

  /** Whether the element is declared at the top level of its file. */
  /**
   * The expected output an example function states in its last comments ("// Output: hello"): the
   * text after "Output:" (or "Unordered output:") and the lines below it, without comment markers.
   */
  @NotNull
  public static String getOutput(@NotNull java.util.List<String> commentTexts) {
    StringBuilder result = new StringBuilder();
    boolean first = true;
    for (String comment : commentTexts) {
      for (String line : comment.split("\n")) {
        String text = line.replaceFirst("^\\s*(//|/\\*)\\s?", "").replaceFirst("\\*/\\s*$", "");
        if (first) {
          text = text.trim().replaceFirst("(?i)^(unordered )?output:", "");
          first = false;
        }
        result.append(text.trim()).append('\n');
      }
    }
    return result.toString().trim();
  }

  public static boolean isTopLevelDeclaration(@Nullable PsiElement element) {
    return element != null && element.getParent() instanceof GoFile;
  }

  /** Whether a line break stands between the end of the first element and the start of the second. */
  public static boolean onDifferentLines(@NotNull PsiElement first, @NotNull PsiElement second) {
    PsiFile file = first.getContainingFile();
    if (file == null) return false;
    int start = Math.min(first.getTextRange().getEndOffset(), second.getTextRange().getStartOffset());
    int end = Math.max(first.getTextRange().getEndOffset(), second.getTextRange().getStartOffset());
    return StringUtil.containsLineBreak(new TextRange(start, end).subSequence(file.getText()));
  }

  /** White space, a comment, or an element without text. */
  public static boolean isWhiteSpaceOrCommentOrEmpty(@Nullable PsiElement element) {
    return element instanceof PsiWhiteSpace || element instanceof PsiComment || element != null && element.getTextLength() == 0;
  }

  /** A "//go:build" directive comment. */
  public static boolean isGoBuildDirective(@Nullable PsiElement element) {
    return isDirective(element, GO_BUILD_PREFIX);
  }

  /** A "//go:debug" directive comment. */
  public static boolean isGoDebugDirective(@Nullable PsiElement element) {
    return isDirective(element, GO_DEBUG_PREFIX);
  }

  /** A "// +build" constraint comment. */
  public static boolean isBuildTagComment(@Nullable PsiElement element) {
    return element instanceof PsiComment && isBuildTagComment(StringUtil.trimStart(element.getText(), "//"));
  }

  /** The text of a comment after its "//" is a "+build" constraint: "+build" (after any spaces) and then a space or nothing. */
  public static boolean isBuildTagComment(@NotNull String textAfterSlashes) {
    String text = StringUtil.trimLeading(textAfterSlashes);
    return text.startsWith(PLUS_BUILD) && (text.length() == PLUS_BUILD.length() || Character.isWhitespace(text.charAt(PLUS_BUILD.length())));
  }

  private static boolean isDirective(@Nullable PsiElement element, @NotNull String prefix) {
    if (!(element instanceof PsiComment)) return false;
    String text = element.getText();
    return text.startsWith(prefix) && (text.length() == prefix.length() || Character.isWhitespace(text.charAt(prefix.length())));
  }
}
