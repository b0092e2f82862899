/*
 * Converts Go doc comments into plain text lines or into HTML. toHtml parses the comments into a
 * GoCommentBlock and walks its spans. Each span type goes to a printer, and every printer appends
 * to one shared StringBuilder. Paragraph and list-item text passes through emphasize, which
 * tokenizes it with GoCommentParser, takes link definitions from the block and asks a
 * GoCommentLinkProvider for word, word-chain and doc-link URLs. The static toStringList overloads
 * strip comment markers according to the comment's token type, and getValidCommentText returns a
 * trimmed comment body or null.
 */
package com.selradex;

import com.selradex.comments.GoCommentBlock;
import com.selradex.comments.GoCommentLine;
import com.selradex.comments.GoCommentListItemType;
import com.selradex.comments.GoCommentParser;
import com.selradex.comments.GoCommentSpan;
import com.selradex.comments.GoCommentSpanType;
import com.selradex.comments.GoCommentToken;
import com.selradex.comments.GoCommentTokenType;
import com.selradex.comments.GoDocLinkToken;
import com.selradex.comments.GoLinkDefinition;
import com.selradex.comments.GoTextLinkToken;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiComment;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.Unmodifiable;

public class GoCommentsConverter {
  /**
   * CRLF is tried first so that "\r\n" counts as one break rather than two; "a\r\nb" splits into
   * ["a", "b"].
   */
  private static final Pattern SPLIT_BY_LINES = Pattern.compile("(\r\n|\r|\n)");

  /**
   * Every method has a default that returns null or an empty list, so an implementation overrides
   * only what it can resolve; an empty or null answer leaves the text unlinked.
   */
  public interface GoCommentLinkProvider {
    GoCommentLinkProvider DEFAULT_PROVIDER = new GoCommentLinkProvider() {};

    default @Nullable String getWordLink(@NotNull String word) {
      return null;
    }

    default @Unmodifiable @NotNull List<String> getWordChainLinks(@NotNull List<String> wordChainParts) {
      return Collections.emptyList();
    }

    /**
     * Each pair is a text part and its URL, or null; appendLinks joins the parts with "." and
     * links only those that have a URL.
     */
    default @Unmodifiable @NotNull List<Pair<String, @Nullable String>> getDocLinkLinks(
      @NotNull GoDocLinkToken docLink,
      @NotNull String docLinkText
    ) {
      return Collections.emptyList();
    }
  }

  /**
   * Block comments have their indent trimmed here, because the one-argument toStringList passes
   * true.
   */
  public @NotNull String toText(@NotNull List<PsiComment> comments) {
    return StringUtil.join(toStringList(comments), "\n");
  }

  public @NotNull String toHtml(@NotNull List<PsiComment> comments, @Nullable GoCommentLinkProvider linkProvider) {
    if (linkProvider == null) {
      // Fall back to the default provider, which supplies no links.
      linkProvider = GoCommentLinkProvider.DEFAULT_PROVIDER;
    }
    // The block supplies both the spans iterated below and the link definition map handed to every
    // emphasize call.
    GoCommentBlock block = GoCommentBlock.parse(comments);

    StringBuilder result = new StringBuilder();
    for (GoCommentSpan span : block.getSpans()) {
      // A span type not handled by these four cases adds nothing to the output.
      switch (span.getType()) {
        case HEADING:
          printHeading(result, span);
          break;
        case TEXT:
          printParagraph(result, linkProvider, block, span);
          break;
        case LIST:
          printList(result, linkProvider, block, span);
          break;
        case CODE:
          printCodeBlock(result, span);
          break;
      }
    }
    return result.toString();
  }

  private static void printHeading(@NotNull StringBuilder result, @NotNull GoCommentSpan span) {
    // Only the first line of a heading span is printed; trimStart removes a single leading "#" if
    // present, so "# Title" becomes " Title" before escaping.
    GoCommentLine loneLine = ContainerUtil.getFirstItem(span.getLines());
    if (loneLine != null) {
      String header = StringUtil.trimStart(loneLine.getTrimmedLineText(), "#");
      result.append("<h2>").append(StringUtil.escapeXmlEntities(header)).append("</h2>\n");
    }
  }

  private static void printParagraph(@NotNull StringBuilder result,
                                     @NotNull GoCommentLinkProvider linkProvider,
                                     @NotNull GoCommentBlock block,
                                     @NotNull GoCommentSpan span) {
    result.append("<p>");
    // Each trimmed line is emphasized on its own and followed by a newline, all inside one
    // paragraph.
    for (GoCommentLine line : span.getLines()) {
      String lineText = line.getTrimmedLineText();
      result.append(emphasize(lineText, linkProvider, block.getLinks())).append("\n");
    }
    result.append("</p>\n");
  }

  private static void printCodeBlock(@NotNull StringBuilder result, @NotNull GoCommentSpan span) {
    result.append("<pre>");

    // The last line gets no trailing newline, so the closing tag follows the code directly.
    GoCommentLine last = ContainerUtil.getLastItem(span.getLines());
    boolean prevBlank = false;
    for (GoCommentLine line : span.getLines()) {
      boolean addNewline = line != last;
      String lineText = line.getLineText();

      // A run of blank lines collapses to one empty line: lines "a", "", "", "b" produce "a\n\nb",
      // since only the first blank keeps its newline.
      if (lineText.isBlank()) {
        if (prevBlank) {
          addNewline = false;
        }
        prevBlank = true;
      }
      else {
        // The span's common indent is cut from non-blank lines only; a blank line is never
        // substring'd, which matters because it may be shorter than that indent.
        result.append(escapeCode(lineText.substring(span.getMinCommonIndent())));
        prevBlank = false;
      }

      if (addNewline) {
        result.append("\n");
      }
    }

    result.append("</pre>\n");
  }

  private static @NotNull String escapeCode(@NotNull String text) {
    // The parser gets no link definitions, and only single-character punctuation tokens '<' and
    // '&' are escaped; every other token is copied unchanged.
    GoCommentParser parser = new GoCommentParser(text, Collections.emptyMap());

    StringBuilder result = new StringBuilder();
    GoCommentToken token = null;
    while ((token = parser.getNext()) != null) {
      String tokenText = token.getRange().substring(text);
      if (token.getType() == GoCommentTokenType.PUNCTUATION && tokenText.length() == 1) {
        char ch = tokenText.charAt(0);
        String escaped = switch (ch) {
          case '<' -> "&lt;";
          case '&' -> "&amp;";
          default -> tokenText;
        };
        result.append(escaped);
      }
      else {
        result.append(tokenText);
      }
    }
    return result.toString();
  }

  private static void printList(@NotNull StringBuilder result,
                                @NotNull GoCommentLinkProvider linkProvider,
                                @NotNull GoCommentBlock block,
                                @NotNull GoCommentSpan span) {
    // The first line decides whether this is a numbered or a bulleted list; without an item type
    // there, nothing is printed.
    GoCommentListItemType listType = ContainerUtil.getFirstItem(span.getLines()) instanceof GoCommentLine firstLine ? firstLine.getListItemType() : null;
    if (listType == null) {
      // Span doesn't seem to contain a valid list.
      return;
    }

    result.append(listType.isNumbered() ? "<ol>\n" : "<ul>\n");

    boolean first = true;
    for (GoCommentLine line : span.getLines()) {
      String lineText = line.getTrimmedLineText();
      GoCommentListItemType itemType = line.getListItemType();

      // Only lines whose numbering kind matches the list's start a new item; each new item first
      // closes the previous one, except before the first.
      if (itemType != null && itemType.isNumbered() == listType.isNumbered()) {
        if (!first) {
          result.append("</p></li>\n");
        }
        result.append("<li");

        String value = itemType.getNumericValue();
        String itemText;
        if (value != null) {
          result.append(" value=\"").append(value).append("\"");
          // The numeric value plus one marker character is skipped: for "2. foo" with value "2",
          // this leaves " foo", which trim turns into "foo".
          itemText = lineText.substring(value.length() + 1);
        }
        else {
          // A bullet marker is taken to be one character, so "- foo" leaves " foo".
          itemText = lineText.substring(1);
        }

        result.append(">");
        result.append("<p>").append(emphasize(itemText.trim(), linkProvider, block.getLinks()));
      }
      else if (lineText.isBlank()) {
        // A blank line ends the current paragraph and opens another inside the same item.
        result.append("</p><p>");
      }
      else {
        // Continuation lines are escaped but not emphasized, so no links are produced in them.
        result.append(StringUtil.escapeXmlEntities(lineText));
      }

      result.append("\n");
      first = false;
    }
    // This closes the last open item; first becomes false as soon as any line has been processed.
    if (!first) {
      result.append("</p></li>\n");
    }

    result.append(listType.isNumbered() ? "</ol>\n" : "</ul>\n");
  }

  /**
   * Splits given list of {@link PsiComment} to list of strings. Correctly processes multiline comments. See
   * {@link GoCommentsConverter#toStringList(List, boolean)} for full explanation.
   *
   * @param comments list of {@link PsiComment}
   * @return list of strings
   */
  public static @NotNull List<String> toStringList(@NotNull List<PsiComment> comments) {
    return toStringList(comments, true);
  }

  /**
   * Splits given list of {@link PsiComment} to list of strings. Correctly processes multiline comments separating them by new lines.
   * For example:
   * <p>
   * <blockquote><pre>
   * {@code
   *   package main
   *   
   *   /*
   *     aaa
   *     bbb
   *    /
   *   //ccc    // There is no space because it will be removed as indentation
   *   //ddd
   *   func main() {}
   * </pre></blockquote>
   * will be split into: ["aaa", "bbb", "ccc", "ddd"].
   * </p>
   *
   * @param comments list of {@link PsiComment}
   * @param trimMultilineComments whether to trim indent in multiline comments
   * @return list of strings
   */
  public static @NotNull List<String> toStringList(@NotNull List<PsiComment> comments, boolean trimMultilineComments) {
    // A line comment contributes one string and a block comment contributes one string per line;
    // any other token type contributes nothing.
    List<String> strings = new ArrayList<>();
    for (PsiComment comment : comments) {
      IElementType type = comment.getTokenType();
      strings.addAll(toStringList(comment.getText(), type, trimMultilineComments));
    }
    return strings;
  }

  /**
   * Splits comment string (see {@link PsiComment#getText()}) to list of strings. Correctly processes multiline comments
   * separating them by new lines. For example:
   * <p>
   * <blockquote><pre>
   * {@code
   *   package main
   *   
   *   /*
   *     aaa
   *     bbb
   *    /
   *   //ccc    // There is no space because it will be removed as indentation
   *   //ddd
   *   func main() {}
   * </pre></blockquote>
   * will be split into: ["aaa", "bbb", "ccc", "ddd"].
   * </p>
   *
   * @param commentText   {@link PsiComment#getText()}
   * @param type          {@link PsiComment#getTokenType()} of this comment
   * @param trimMultilineComments whether to trim indent in multiline comments
   * @return list of strings
   */
  public static @NotNull List<String> toStringList(@NotNull String commentText, @NotNull IElementType type, boolean trimMultilineComments) {
    List<String> strings = new ArrayList<>();
    if (type == GoParserDefinition.Lazy.LINE_COMMENT) {
      // One "//" and then at most one space are removed, so "//  x" yields " x".
      strings.add(StringUtil.trimStart(StringUtil.trimStart(commentText, "//"), " "));
    }
    else if (type == GoParserDefinition.Lazy.MULTILINE_COMMENT) {
      String text = StringUtil.trimEnd(commentText, "*/");
      text = StringUtil.trimStart(text, "/*");
      if (trimMultilineComments) {
        text = StringsKt.trimIndent(text);
      }
      // Pattern.split drops trailing empty strings, so trailing blank lines are not returned.
      Collections.addAll(strings, SPLIT_BY_LINES.split(text));
    }
    return strings;
  }

  public @Nullable String getValidCommentText(@NotNull PsiComment comment) {
    IElementType type = comment.getNode().getElementType();
    if (type == GoParserDefinition.Lazy.LINE_COMMENT) {
      return StringUtil.trimStart(comment.getText(), "//").trim();
    }
    else if (type == GoParserDefinition.Lazy.MULTILINE_COMMENT) {
      String commentText = StringUtil.trimStart(comment.getText(), "/*");
      return commentText.endsWith("*/") ? StringUtil.trimEnd(commentText, "*/").trim() : null;
    }
    else {
      return null;
    }
  }

  /**
   * The text is tokenized and each token is emitted as HTML; prevToken carries the previous token
   * so the WORD and WORD_CHAIN cases can test what came before, and it is null for the first
   * token.
   */
  @NonNls
  private static String emphasize(@NotNull String text,
                                  @NotNull GoCommentLinkProvider linkProvider,
                                  @NotNull Map<String, GoLinkDefinition> linkDefs) {
    StringBuilder result = new StringBuilder();

    GoCommentParser parser = new GoCommentParser(text, linkDefs);
    GoCommentToken token = null;
    GoCommentToken prevToken = null;
    while ((token = parser.getNext()) != null) {
      String tokenText = token.getRange().substring(text);
      switch (token.getType()) {
        case SPACE -> result.append(tokenText);
        case WORD -> {
          String link;
          // A word is offered to the provider only when the previous token is not a left bracket
          // and the parser counts it as a strong word boundary.
          link = !parser.isLeftBracket(prevToken) && parser.isStrongWordBoundary(prevToken) ? linkProvider.getWordLink(tokenText) : null;
          if (link != null) {
            appendLink(result, link, tokenText);
          }
          else {
            result.append(tokenText);
          }
        }
        case WORD_CHAIN -> {
          List<String> words = StringUtil.split(tokenText, ".");
          // The provider may return fewer links than words; the remaining words stay plain, so
          // "fmt.Println" with links ["u"] gives a linked "fmt" followed by ".Println".
          List<String> links = !parser.isLeftBracket(prevToken)
                               ? linkProvider.getWordChainLinks(words)
                               : Collections.emptyList();
          if (links.isEmpty()) {
            result.append(tokenText);
          }
          else {
            List<Pair<String, String>> textAndUrls = new ArrayList<>();
            for (int i = 0; i < words.size(); i++) {
              String word = words.get(i);
              String url = i < links.size() ? links.get(i) : null;
              textAndUrls.add(Pair.create(word, url));
            }
            appendLinks(result, textAndUrls);
          }
        }
        // The URL is both the href and the visible text, and both are escaped by appendLink.
        case URL -> appendLink(result, tokenText, tokenText);
        case PUNCTUATION -> {
          CharSequence textForHtml = getPunctuationTextForHTML(tokenText);
          result.append(textForHtml);
        }
        case TEXT_LINK -> {
          // The visible text and the target come from the resolved link definition, not from the
          // token text.
          GoLinkDefinition definition = ((GoTextLinkToken)token).getLinkDefinition();
          appendLink(result, definition.getUrl(), definition.getLinkText());
        }
        case DOC_LINK -> {
          // An empty result leaves the raw token text in place.
          List<Pair<String, String>> links = linkProvider.getDocLinkLinks((GoDocLinkToken)token, tokenText);
          if (links.isEmpty()) {
            result.append(tokenText);
          }
          else {
            appendLinks(result, links);
          }
        }
      }
      prevToken = token;
    }
    return result.toString();
  }

  /**
   * Parts are separated by ".", which rebuilds the dotted chain; parts without a URL are appended
   * as they are.
   */
  private static void appendLinks(@NotNull StringBuilder result, @NotNull List<Pair<String, String>> textAndUrls) {
    boolean first = true;
    for (Pair<String, String> textAndUrl : textAndUrls) {
      if (!first) {
        result.append(".");
      }
      String text = textAndUrl.first;
      String url = textAndUrl.second;
      if (url != null) {
        appendLink(result, url, text);
      }
      else {
        result.append(text);
      }
      first = false;
    }
  }

  private static void appendLink(@NotNull StringBuilder result, @NotNull String url, @NotNull String text) {
    result.append("<a href=\"").append(StringUtil.escapeXmlEntities(url)).append("\">")
      .append(StringUtil.escapeXmlEntities(text)).append("</a>");
  }

  /**
   * Single HTML-special characters and the no-break space become entities; the two-character
   * sequences `` and '' become typographic double quotes; anything else is returned unchanged.
   */
  private static @NotNull CharSequence getPunctuationTextForHTML(@NotNull CharSequence punctuationTokenText) {
    int tokenLength = punctuationTokenText.length();
    if (tokenLength == 1) {
      return switch (punctuationTokenText.charAt(0)) {
        case '<' -> "&lt;";
        case '>' -> "&gt;";
        case '"' -> "&quot;";
        case '&' -> "&amp;";
        case '\u00A0' -> "&nbsp;";
        default -> punctuationTokenText;
      };
    }
    if (tokenLength == 2) {
      if (StringUtil.equals(punctuationTokenText, "``")) return "&ldquo;";
      if (StringUtil.equals(punctuationTokenText, "''")) return "&rdquo;";
    }
    return punctuationTokenText;
  }
}
