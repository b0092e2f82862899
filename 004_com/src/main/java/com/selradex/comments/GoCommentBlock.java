/*
 * Parses a run of Go comments into a block of spans, which are groups of consecutive lines, each
 * tagged as text, heading, code, list or link definitions. Parsing runs four passes in a fixed
 * order, each producing a new block. The first pass cuts the lines into spans wherever blankness
 * changes and records the smallest indent. The second splits unindented spans where the indent
 * rises. The third merges indented spans that are separated only by blank spans. The last collects
 * link definitions and assigns span types. The shared minimum indent decides, in every pass, what
 * counts as indented.
 */
package com.selradex.comments;

import com.selradex.GoParserDefinition;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiComment;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoCommentBlock {
  /**
   * A line whose document range equals this range, on a non-physical comment, is treated as a span
   * separator in getInitialSpans.
   */
  private static final TextRange SYNTHETIC_COMMENT_RANGE = TextRange.create(0, 2);

  private final List<GoCommentSpan> mySpans;
  /**
   * Smallest indent over non-blank lines. If every line is blank, it stays Integer.MAX_VALUE.
   */
  private final int myMinCommonIndent;
  /**
   * Keyed by link text. The map is empty until detectLinksAndSpanTypes fills it.
   */
  private final Map<String, GoLinkDefinition> myLinks;

  public GoCommentBlock(@NotNull List<GoCommentSpan> spans, int minCommonIndent, @NotNull Map<String, GoLinkDefinition> links) {
    mySpans = spans;
    myMinCommonIndent = minCommonIndent;
    myLinks = links;
  }

  public int getMinCommonIndent() {
    return myMinCommonIndent;
  }

  /**
   * Example: with a block minimum of 1, a span whose own minimum indent is 2 is indented.
   */
  public boolean isIndented(@NotNull GoCommentSpan span) {
    if (span.getMinCommonIndent() > myMinCommonIndent) {
      return true;
    }

    // Tab counts as "a lot of" indentation, but only if there are spans in this block that are indented with spaces rather than a tab.
    if (span.isIndentedWithTab()) {
      for (GoCommentSpan s : mySpans) {
        if (!s.isIndentedWithTab() && !s.isBlank()) {
          return true;
        }
      }
    }

    return false;
  }

  @Nullable
  public GoCommentSpanType getSpanType(int offsetInDocument) {
    for (GoCommentSpan s : mySpans) {
      if (s.getRangeInDocument().contains(offsetInDocument)) {
        return s.getType();
      }
    }
    return null;
  }

  @NotNull
  public List<GoCommentSpan> getSpans() {
    return mySpans;
  }

  @NotNull
  public Map<String, GoLinkDefinition> getLinks() {
    return myLinks;
  }

  @NotNull
  public static GoCommentBlock parse(@NotNull List<PsiComment> comments) {
    if (comments.isEmpty()) {
      return new GoCommentBlock(Collections.emptyList(), 0, Collections.emptyMap());
    }
    GoCommentBlock initial = getInitialSpans(comments);
    GoCommentBlock split = splitOnIncreasedIndentBoundaries(initial);
    GoCommentBlock merged = mergeIndentedBlocks(split);
    return detectLinksAndSpanTypes(merged);
   }

  @NotNull
  private static GoCommentBlock splitOnIncreasedIndentBoundaries(@NotNull GoCommentBlock block) {
    List<GoCommentSpan> splitSpans = new ArrayList<>();
    for (GoCommentSpan span : block.getSpans()) {
      if (!block.isIndented(span) && span.hasLinesWithIncreasedIndent()) {
        // split the span into sub-spans wherever the indent changes
        int spanIndent = span.getMinCommonIndent();
        GoCommentSpan subSpan = null;
        for (GoCommentLine line :span.getLines()) {
          boolean inUnindentedSubSpan = subSpan != null && subSpan.getMinCommonIndent() == spanIndent;
          boolean inIndentedSubSpan = subSpan != null && subSpan.getMinCommonIndent() > spanIndent;
          if (subSpan == null ||
              inUnindentedSubSpan && line.getIndent() > spanIndent ||
              inIndentedSubSpan && line.getIndent() == spanIndent) {
            subSpan = new GoCommentSpan();
            splitSpans.add(subSpan);
          }
          subSpan.addLine(line);
        }
      }
      else {
        splitSpans.add(span);
      }
    }
    return new GoCommentBlock(splitSpans, block.getMinCommonIndent(), block.getLinks());
  }

  @NotNull
  private static GoCommentBlock detectLinksAndSpanTypes(@NotNull GoCommentBlock block) {
    List<GoCommentSpan> spans = block.getSpans();
    // Tab indentation counts as indent only if at least one span is not tab-indented.
    boolean treatTabAsIndent = ContainerUtil.exists(spans, it -> !it.isIndentedWithTab());
    var links = new HashMap<String, GoLinkDefinition>();

    for (GoCommentSpan p : spans) {
      var spanLinks = new HashMap<String, GoLinkDefinition>();
      for (GoCommentLine line : p.getLines()) {
        // The first line that is not a link definition stops the scan.
        if (!parseLinkDef(line, spanLinks, block.getMinCommonIndent())) {
          spanLinks.clear();// not a link, it's just plain text starting with a link-like part
          break;
        }
      }
      if (spanLinks.isEmpty()) {
        p.setType(getSpanType(p, block.getMinCommonIndent(), treatTabAsIndent));
      }
      else {
        p.setType(GoCommentSpanType.LINKS);
        links.putAll(spanLinks);
      }
    }
    return new GoCommentBlock(spans, block.getMinCommonIndent(), links);
  }

  @NotNull
  private static GoCommentBlock mergeIndentedBlocks(@NotNull GoCommentBlock block) {
    List<GoCommentSpan> blockSpans = block.getSpans();
    List<GoCommentSpan> mergedSpans = new ArrayList<>();
    for (int i = 0; i < blockSpans.size(); i++) {
      GoCommentSpan span = blockSpans.get(i);
      if (span.isBlank()) {
        continue;
      }
      if (block.isIndented(span)) {
        // merge indentedCodeBlocks separated by newlines into one
        for (; i < blockSpans.size() - 2; i += 2) {
          GoCommentSpan next1 = blockSpans.get(i + 1);
          GoCommentSpan next2 = blockSpans.get(i + 2);
          if (!next1.isBlank() || !block.isIndented(next2)) {
            break;
          }

          for (GoCommentLine line : next1.getLines()) {
            span.addLine(line);
          }
          for (GoCommentLine line : next2.getLines()) {
            span.addLine(line);
          }
        }
        mergedSpans.add(span);
      }
      else {
        mergedSpans.add(span);
      }
    }

    return new GoCommentBlock(mergedSpans, block.getMinCommonIndent(), block.getLinks());
  }

  @NotNull
  private static GoCommentBlock getInitialSpans(@NotNull List<PsiComment> comments) {
    List<GoCommentSpan> spans = new ArrayList<>();
    GoCommentSpan currentSpan = null;
    int minCommonIndent = Integer.MAX_VALUE;

    List<GoCommentLine> lines = getCommentLines(comments);
    for (GoCommentLine line : lines) {
      // A non-physical comment covering only the comment prefix separates spans and contributes no line.
      boolean isSyntheticSeparatorComment = !line.getComment().isPhysical() && line.getRangeInDocument().equals(SYNTHETIC_COMMENT_RANGE);
      if (currentSpan == null || currentSpan.isBlank() != line.isBlank() || isSyntheticSeparatorComment) {
        currentSpan = new GoCommentSpan();
        spans.add(currentSpan);
      }
      if (!isSyntheticSeparatorComment) {
        currentSpan.addLine(line);
      }

      if (!line.isBlank()) {
        minCommonIndent = Math.min(minCommonIndent, line.getIndent());
      }
    }
    return new GoCommentBlock(spans, minCommonIndent, Collections.emptyMap());
  }

  @NotNull
  private static List<GoCommentLine> getCommentLines(@NotNull List<PsiComment> comments) {
    List<GoCommentLine> result = new ArrayList<>();
    for (PsiComment c : comments) {
      String commentText = c.getText();
      if (c.getTokenType() == GoParserDefinition.Lazy.LINE_COMMENT) {
        result.add(new GoCommentLine(c, 0, commentText.length()));
      }
      else {
        int lineStartOffset = 0;
        for (String line : commentText.lines().toList()) {
          result.add(new GoCommentLine(c, lineStartOffset, lineStartOffset + line.length()));
          lineStartOffset += line.length() + 1; // \n character
        }
      }
    }
    return result;
  }

  @NotNull
  private static GoCommentSpanType getSpanType(@NotNull GoCommentSpan span, int minCommonIndent, boolean treatTabAsIndent) {
    if (span.isIndented(minCommonIndent) || (treatTabAsIndent && span.isIndentedWithTab())) {
      GoCommentLine firstLine = ContainerUtil.getFirstItem(span.getLines());
      GoCommentListItemType listItemType = firstLine != null ? firstLine.getListItemType() : null;

      return listItemType != null ? GoCommentSpanType.LIST : GoCommentSpanType.CODE;
    }

    GoCommentLine loneLine = ContainerUtil.getOnlyItem(span.getLines());
    String loneLineText = loneLine != null ? StringUtil.trim(loneLine.getLineText()) : null;

    if (loneLineText != null && loneLineText.startsWith("# ")) {
      return GoCommentSpanType.HEADING;
    }
    return GoCommentSpanType.TEXT;
  }

  /**
   * Strips the indent, then requires '[', a "]:" followed by a space or tab, and a URL whose part
   * before "://" is listed in GoCommentParser.URL_PREFIXES. For "[doc]: " followed by a URL,
   * rbrack is 4 and the URL starts at index 7.
   */
  private static boolean parseLinkDef(@NotNull GoCommentLine commentLine,
                                      @NotNull Map<String, GoLinkDefinition> linkDefs,
                                      int indent) {
    String line = commentLine.getLineText();
    if (line.isEmpty() || line.length() < indent) {
      return false;
    }

    line = line.substring(indent);

    if (line.charAt(0) != '[') {
      return false;
    }
    int rbrack = line.indexOf("]:");
    // The length test guarantees that the character at rbrack + 2 exists before it is read.
    if (rbrack == -1 || rbrack + 3 > line.length() || !(line.charAt(rbrack + 2) == ' ' || line.charAt(rbrack + 2) == '\t')) {
      return false;
    }
    String url = line.substring(rbrack + 3).trim();
    int schemeEnd = url.indexOf("://");
    if (schemeEnd == -1) {
      return false;
    }
    if (!GoCommentParser.URL_PREFIXES.contains(url.substring(0, schemeEnd))) {
      return false;
    }
    String linkText = line.substring(1, rbrack);
    // The stored offset points just past the '[', at the start of the link text within the
    // document line.
    linkDefs.put(linkText,
                 new GoLinkDefinition(commentLine.getComment(), commentLine.getLineTextStartOffset() + indent + 1, linkText, url));
    return true;
  }
}
