package com.selradex.editor;

import com.intellij.application.options.CodeStyle;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.codeStyle.CodeStyleSettings;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Fill paragraph in Go line comments: the paragraph is the run of "//" comments with text on consecutive lines around
 * the caret (an empty "//" line, a directive, a blank line or code ends it); its words are wrapped again at the right
 * margin, each line starting with the indent of the first line and "// ".
 */
public final class GoFillParagraphHandler {
  /** A directive line ("//go:generate …", "//line …"), which no paragraph takes in. */
  private static final Pattern DIRECTIVE = Pattern.compile("//(line |extern |export |[a-z0-9]+:[a-z0-9])");

  private GoFillParagraphHandler() {
  }

  public static boolean isAvailable(@Nullable PsiElement element) {
    return paragraphComment(element) != null;
  }

  public static void perform(@NotNull PsiElement element, @NotNull Editor editor) {
    PsiComment comment = paragraphComment(element);
    if (comment == null) return;
    List<PsiComment> paragraph = new ArrayList<>();
    for (PsiComment c = comment; c != null; c = neighbour(c, false)) paragraph.add(0, c);
    for (PsiComment c = neighbour(comment, true); c != null; c = neighbour(c, true)) paragraph.add(c);

    Document document = editor.getDocument();
    int start = paragraph.get(0).getTextRange().getStartOffset();
    int lineStart = document.getLineStartOffset(document.getLineNumber(start));
    String before = document.getText(new com.intellij.openapi.util.TextRange(lineStart, start));
    // after code, the first line has the code's width and the others the code line's indent
    String indent = before.substring(0, before.length() - before.stripLeading().length());
    PsiFile file = comment.getContainingFile();
    CodeStyleSettings settings = CodeStyle.getSettings(file);
    int tabSize = settings.getIndentOptions(file.getFileType()).TAB_SIZE;
    int margin = settings.getRightMargin(file.getLanguage());
    String prefix = indent + "// ";
    int prefixWidth = prefix.replace("\t", " ".repeat(tabSize)).length();
    int firstWidth = (before + "// ").replace("\t", " ".repeat(tabSize)).length();

    List<String> lines = new ArrayList<>();
    StringBuilder line = new StringBuilder();
    for (PsiComment c : paragraph) {
      for (String word : text(c).trim().split("\\s+")) {
        if (line.length() > 0 && (lines.isEmpty() ? firstWidth : prefixWidth) + line.length() + 1 + word.length() > margin) {
          lines.add(line.toString());
          line.setLength(0);
        }
        if (line.length() > 0) line.append(' ');
        line.append(word);
      }
    }
    lines.add(line.toString());
    String text = "// " + String.join("\n" + prefix, lines);
    document.replaceString(start, paragraph.get(paragraph.size() - 1).getTextRange().getEndOffset(), text);
    PsiDocumentManager.getInstance(file.getProject()).commitDocument(document);
  }

  /** The line comment with text the element is in or stands on; null elsewhere. */
  private static @Nullable PsiComment paragraphComment(@Nullable PsiElement element) {
    PsiComment comment = element instanceof PsiComment c ? c : PsiTreeUtil.getParentOfType(element, PsiComment.class);
    return comment != null && isParagraphLine(comment) ? comment : null;
  }

  private static boolean isParagraphLine(@NotNull PsiComment comment) {
    String text = comment.getText();
    return text.startsWith("//") && !text(comment).isBlank() && !DIRECTIVE.matcher(text).lookingAt();
  }

  private static @NotNull String text(@NotNull PsiComment comment) {
    return comment.getText().substring(2);
  }

  /** The line comment with text on the next (or previous) line, where only a line break and indent stand between. */
  private static @Nullable PsiComment neighbour(@NotNull PsiComment comment, boolean next) {
    int breaks = 0;
    PsiElement other = next ? comment.getNextSibling() : comment.getPrevSibling();
    // the space between may be several tokens (a line break token of its own among them)
    while (other != null && !(other instanceof PsiComment) && other.getText().isBlank()) {
      breaks += (int)other.getText().chars().filter(ch -> ch == '\n').count();
      other = next ? other.getNextSibling() : other.getPrevSibling();
    }
    if (breaks != 1 || !(other instanceof PsiComment c) || !isParagraphLine(c)) return null;
    // a comment after code on its line is not part of the paragraph
    if (!next && !startsLine(c)) return null;
    return c;
  }

  private static boolean startsLine(@NotNull PsiComment comment) {
    for (PsiElement before = comment.getPrevSibling(); before != null; before = before.getPrevSibling()) {
      if (!before.getText().isBlank()) return false;
      if (before.getText().contains("\n")) return true;
    }
    return true;
  }
}
