package com.selradex.directiveComment;

import com.selradex.GoParserDefinition;
import com.selradex.formatter.GoLineCommentBlock;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiComment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A tool directive written as a line comment with no space after the slashes, such as "//go:embed a.txt" or
 * "//export F": its name and its arguments.
 */
public class GoDirectiveComment {
  private final PsiComment myComment;
  private final String myName;
  private final List<GoDirectiveCommentArgument> myArguments;

  protected GoDirectiveComment(@NotNull PsiComment comment, @NotNull String name, @NotNull List<GoDirectiveCommentArgument> arguments) {
    myComment = comment;
    myName = name;
    myArguments = arguments;
  }

  public static boolean isDirectiveComment(@NotNull PsiComment comment) {
    return comment.getTokenType() == GoParserDefinition.Lazy.LINE_COMMENT &&
           comment.getText().startsWith("//") &&
           GoLineCommentBlock.isStandardDirectiveComment(comment.getText().substring(2));
  }

  /** The directive the comment holds, or null when it is not a directive comment. */
  public static @Nullable GoDirectiveComment directiveCommentFrom(@NotNull PsiComment comment) {
    if (!isDirectiveComment(comment)) return null;
    String text = comment.getText();
    int nameEnd = 2;
    while (nameEnd < text.length() && !Character.isWhitespace(text.charAt(nameEnd))) nameEnd++;
    return new GoDirectiveComment(comment, text.substring(2, nameEnd), parseArguments(text, nameEnd));
  }

  public @NotNull PsiComment getComment() {
    return myComment;
  }

  /** The directive's name, e.g. "go:embed" or "export". */
  public @NotNull String getName() {
    return myName;
  }

  public @NotNull List<GoDirectiveCommentArgument> getArguments() {
    return Collections.unmodifiableList(myArguments);
  }

  /**
   * Splits the text from the offset into arguments separated by white space; an argument may be quoted with double
   * quotes (backslash escapes allowed) or back quotes. An unclosed quote runs to the end of the text.
   */
  static @NotNull List<GoDirectiveCommentArgument> parseArguments(@NotNull String text, int from) {
    List<GoDirectiveCommentArgument> result = new ArrayList<>();
    int i = from;
    while (i < text.length()) {
      char c = text.charAt(i);
      if (Character.isWhitespace(c)) {
        i++;
        continue;
      }
      if (c == '"' || c == '`') {
        int start = i + 1;
        int end = start;
        StringBuilder value = new StringBuilder();
        while (end < text.length() && text.charAt(end) != c) {
          if (c == '"' && text.charAt(end) == '\\' && end + 1 < text.length()) end++;
          value.append(text.charAt(end));
          end++;
        }
        result.add(new GoDirectiveCommentArgument(value.toString(), TextRange.create(start, end)));
        i = end + 1;
      }
      else {
        int start = i;
        while (i < text.length() && !Character.isWhitespace(text.charAt(i))) i++;
        result.add(new GoDirectiveCommentArgument(text.substring(start, i), TextRange.create(start, i)));
      }
    }
    return result;
  }
}
