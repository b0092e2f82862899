package com.selradex.formatter;

import com.selradex.formatter.settings.GoCodeStyleSettings;

import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

/**
 * Rules for the text of a line comment (the text after "//"): which comments are directives that must stay exactly as
 * written, and which may get a leading space.
 */
public final class GoLineCommentBlock {
  /** Tool directives as gofmt recognises them: "//line", "//extern", "//export", or "//tool:word" with no space inside. */
  private static final Pattern STANDARD_DIRECTIVE = Pattern.compile("(line |extern |export |[a-z0-9]+:[a-z0-9]).*", Pattern.DOTALL);
  /** The IDE's own directives: suppressions of inspections and folding regions. */
  private static final Pattern IDE_DIRECTIVE = Pattern.compile("(noinspection|region|endregion)(\\s.*)?", Pattern.DOTALL);

  private GoLineCommentBlock() {
  }

  public static boolean isStandardDirectiveComment(@NotNull String commentText) {
    return STANDARD_DIRECTIVE.matcher(commentText).matches();
  }

  public static boolean isGolandDirectiveComment(@NotNull String commentText) {
    return IDE_DIRECTIVE.matcher(commentText).matches();
  }

  /** Whether a leading space may be put before the comment's text: not a directive and not one of the user's exceptions. */
  public static boolean canBeFormatted(@NotNull String commentText, @NotNull GoCodeStyleSettings settings) {
    return !isStandardDirectiveComment(commentText) &&
           !isGolandDirectiveComment(commentText) &&
           !settings.COMMENTS_WITHOUT_LEADING_SPACE.matches(commentText);
  }
}
