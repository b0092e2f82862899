package com.selradex.directiveComment;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiReference;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A "//go:embed" directive: its arguments are path patterns relative to the directory of the file, and each plain path
 * segment refers to a file or directory there.
 */
public final class GoEmbedComment extends GoDirectiveComment {
  public static final String EMBED_DIRECTIVE = "go:embed";

  private GoEmbedComment(@NotNull GoDirectiveComment directive) {
    super(directive.getComment(), directive.getName(), directive.getArguments());
  }

  public static @Nullable GoEmbedComment embedCommentFrom(@NotNull PsiComment comment) {
    GoDirectiveComment directive = directiveCommentFrom(comment);
    return directive != null && EMBED_DIRECTIVE.equals(directive.getName()) ? new GoEmbedComment(directive) : null;
  }

  /**
   * One reference per path segment of the argument, up to the first segment that is a glob pattern (after it nothing
   * names a single file). "dir/a.txt" gives references to "dir" and to "dir/a.txt".
   */
  public static PsiReference @NotNull [] getReferences(@NotNull PsiComment comment, @NotNull GoDirectiveCommentArgument argument) {
    List<PsiReference> result = new ArrayList<>();
    String value = argument.getValue();
    // A quoted argument with escapes has a value that no longer lines up with the comment text.
    if (value.length() != argument.getValueRange().getLength()) return PsiReference.EMPTY_ARRAY;
    String path = value.startsWith("all:") ? value.substring("all:".length()) : value;
    int pathStart = argument.getValueRange().getStartOffset() + (value.length() - path.length());
    int segmentStart = 0;
    while (segmentStart <= path.length()) {
      int slash = path.indexOf('/', segmentStart);
      int segmentEnd = slash < 0 ? path.length() : slash;
      String segment = path.substring(segmentStart, segmentEnd);
      if (segment.isEmpty() || isPattern(segment)) break;
      TextRange range = TextRange.create(pathStart + segmentStart, pathStart + segmentEnd);
      result.add(new GoEmbedFileReference(comment, range, path.substring(0, segmentEnd)));
      if (slash < 0) break;
      segmentStart = slash + 1;
    }
    return result.toArray(PsiReference.EMPTY_ARRAY);
  }

  private static boolean isPattern(@NotNull String segment) {
    return segment.indexOf('*') >= 0 || segment.indexOf('?') >= 0 || segment.indexOf('[') >= 0 || segment.indexOf('\\') >= 0;
  }
}
