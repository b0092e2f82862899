/*
 * Wraps GoCommentLexer over the comment text and reshapes its tokens for callers that call getNext
 * until it returns null. A word that begins a URL becomes a URL token, and words joined by dots
 * become one word-chain token. Bracketed text becomes a text link when the link map defines it, or
 * a doc link otherwise, and a doubled backquote or single quote becomes one punctuation token.
 * Every lookahead either moves the lexer's offset past the larger token it formed or puts the
 * offset back, so no char is lexed twice or skipped.
 */
package com.selradex.comments;

import com.selradex.util.GoUtil;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.io.URLUtil;

import it.unimi.dsi.fastutil.ints.IntArraySet;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Parses comment content, splitting it into tokens.
 */
public final class GoCommentParser {
  /**
   * Unicode general categories that count as punctuation when deciding whether a '[' or ']' stands
   * at a word edge.
   */
  private static final IntArraySet PUNCTUATION_TYPES = new IntArraySet(new int[]{
    Character.DASH_PUNCTUATION,
    Character.START_PUNCTUATION,
    Character.END_PUNCTUATION,
    Character.CONNECTOR_PUNCTUATION,
    Character.OTHER_PUNCTUATION,
    Character.FINAL_QUOTE_PUNCTUATION,
    Character.INITIAL_QUOTE_PUNCTUATION,
  });
  /**
   * Only a word that equals one of these prefixes triggers the full URL pattern match.
   */
  static final Set<String> URL_PREFIXES = Set.of("mailto", "http", "https", "ftp", "ftps", "news", "www");

  private final String myText;
  private final GoCommentLexer myLexer;
  private final Map<String, GoLinkDefinition> myLinkDefs;

  public GoCommentParser(@NotNull String text, @NotNull Map<String, GoLinkDefinition> linkDefs) {
    myText = text;
    myLexer = new GoCommentLexer(myText);
    myLinkDefs = linkDefs;
  }

  /**
   * Null stands for the start of the text. Apart from that, only a space or a "(", "*" or "&"
   * punctuation token counts as a strong boundary.
   */
  public boolean isStrongWordBoundary(@Nullable GoCommentToken token) {
    if (token == null)
      return true;
    if (token.getType() == GoCommentTokenType.SPACE)
      return true;
    if (token.getType() == GoCommentTokenType.PUNCTUATION) {
      CharSequence prevTokenText = token.getRange().subSequence(myText);
      return StringUtil.equals(prevTokenText, "(") ||
             StringUtil.equals(prevTokenText, "*") ||
             StringUtil.equals(prevTokenText, "&");
    }
    return false;
  }

  public boolean isLeftBracket(@Nullable GoCommentToken token) {
    return token != null &&
           token.getType() == GoCommentTokenType.PUNCTUATION &&
           StringUtil.equals(token.getRange().subSequence(myText), "[");
  }

  public @Nullable GoCommentToken getNext() {
    GoCommentToken token = myLexer.getNext();
    if (token == null) {
      return null;
    }

    if (token.getType() == GoCommentTokenType.SPACE) {
      return token;
    }

    int tokenStart = token.getRange().getStartOffset();
    String tokenText = token.getRange().substring(myText);

    if (token.getType() == GoCommentTokenType.WORD) {
      String url = getUrl(tokenText, tokenStart);
      if (url != null) {
        // The lexer jumps past the whole URL so that its inner chars such as ":" and "/" are not
        // returned again as tokens.
        myLexer.setOffset(tokenStart + url.length());
        return new GoCommentToken(GoCommentTokenType.URL, TextRange.from(tokenStart, url.length()));
      }

      // For "fmt.Println", the ranges are [0,3) and [4,11), relative to the first word.
      List<TextRange> wordRanges = consumeWordChain(token);
      if (wordRanges.size() > 1) {
        // The last relative range is shifted back by the chain start to get the absolute end of
        // the chain.
        int chainEndOffset = ContainerUtil.getLastItem(wordRanges).shiftRight(token.getRange().getStartOffset()).getEndOffset();
        return new GoWordChainCommentToken(new TextRange(tokenStart, chainEndOffset), wordRanges);
      }

      return token;
    }

    assert token.getType() == GoCommentTokenType.PUNCTUATION;

    if ("[".equals(tokenText)) {
      GoCommentToken link = tryParseLink(tokenStart);
      if (link != null) {
        myLexer.setOffset(link.getRange().getEndOffset());
        return link;
      }
    }

    // Merge doubled quotation marks ("``" and "''") into a single punctuation token
    if ("`".equals(tokenText) || "'".equals(tokenText)) {
      // The offset is saved so the one-token lookahead can be undone when the next mark differs.
      int offset = myLexer.getOffset();
      GoCommentToken next = myLexer.getNext();
      if (next != null && next.getType() == GoCommentTokenType.PUNCTUATION && tokenText.equals(next.getRange().substring(myText))) {
        // After reading the second mark, the lexer offset sits just past it, so the range covers
        // both marks.
        return new GoCommentToken(GoCommentTokenType.PUNCTUATION, new TextRange(tokenStart, myLexer.getOffset()));
      }
      // Restoring the offset lets the token that was looked at come out on the next call.
      myLexer.setOffset(offset);
    }

    return token;
  }

  private @Nullable GoCommentToken tryParseLink(int lbrack) {
    // The start and the end of the text count as whitespace. The brackets must have whitespace or
    // punctuation on their outer sides.
    char beforeBracket = lbrack == 0 ? ' ' : myText.charAt(lbrack - 1);
    if (!Character.isWhitespace(beforeBracket) && !isPunctuation(beforeBracket))
      return null;

    // The link ends at the first ']' after the '['.
    int rbrack = myText.indexOf(']', lbrack + 1);
    if (rbrack == -1)
      return null;

    char afterBracket = rbrack == myText.length() - 1 ? ' ' : myText.charAt(rbrack + 1);
    if (!Character.isWhitespace(afterBracket) && !isPunctuation(afterBracket))
      return null;

    // first try link definitions
    int docLinkStart = lbrack + 1;
    String linkText = myText.substring(docLinkStart, rbrack);
    // A link definition is looked up by the exact bracket text, and it wins over doc-link parsing.
    GoLinkDefinition linkDef = myLinkDefs.get(linkText);
    if (linkDef != null)
      return new GoTextLinkToken(TextRange.create(lbrack, rbrack + 1), linkDef);

    // then try doc links
    if (myText.charAt(docLinkStart) == '*') {
      docLinkStart++;
      linkText = myText.substring(docLinkStart, rbrack);
    }

    String pkg = null;
    String recv = null;
    String symbolName = null;
    // For "io.Reader.Read", the first split gives "io.Reader" and "Read", and the second gives
    // "io" and "Reader". For "[fmt]", the lowercase name means the whole text stays as the
    // package.
    Pair<String, String> pkgAndSymbol = splitDocName(linkText);
    if (pkgAndSymbol != null) {
      pkg = pkgAndSymbol.first;
      symbolName = pkgAndSymbol.second;
      Pair<String, String> pkgAndRecv = splitDocName(pkg);
      if (pkgAndRecv != null) {
        pkg = pkgAndRecv.first;
        recv = pkgAndRecv.second;
      }
    }
    if (pkg == null && symbolName == null)
      return null;

    // A null package, as in "[Foo]", is accepted and means the symbol has no package part.
    if (!isValidImportPath(pkg))
      return null;

    // Ranges are relative to the '['. For "[io.Reader.Read]" with the ']' at 15, the name starts
    // at 15-4=11 and the receiver at 15-4-1-6=4, and the package starts at 1 with length 2.
    TextRange nameRange = symbolName != null ? TextRange.from(rbrack - symbolName.length() - lbrack, symbolName.length()) : null;
    TextRange recvRange = recv != null && symbolName != null ? TextRange.from(rbrack - symbolName.length() - 1 - recv.length() - lbrack, recv.length()) : null;
    TextRange pkgRange = pkg != null ? TextRange.from(docLinkStart - lbrack, pkg.length()) : null;
    TextRange docLinkRange = TextRange.create(lbrack, rbrack + 1);
    String docLinkText = docLinkRange.substring(myText);
    return new GoDocLinkToken(docLinkRange, docLinkText, pkgRange, recvRange, nameRange);
  }

  private @Nullable String getUrl(@NotNull String tokenText, int tokenStart) {
    if (URL_PREFIXES.contains(tokenText)) {
      // match a URL starting at the token
      Matcher matcher = URLUtil.URL_PATTERN.matcher(myText.substring(tokenStart));
      if (matcher.lookingAt()) {
        return matcher.group();
      }
    }
    return null;
  }

  private @NotNull List<TextRange> consumeWordChain(@NotNull GoCommentToken firstWord) {
    List<TextRange> wordRanges = new ArrayList<>();
    int chainStartOffset = firstWord.getRange().getStartOffset();
    GoCommentToken word = firstWord;
    while (true) {
      wordRanges.add(word.getRange().shiftLeft(chainStartOffset));
      // This is the end of the last word accepted, where the lexer is put back when no ".word"
      // follows.
      int lastWordEnd = myLexer.getOffset();
      GoCommentToken dot = myLexer.getNext();
      word = myLexer.getNext();
      // The link needs a '.' token followed at once by a word. Otherwise both lookahead tokens are
      // undone, so the dot is lexed again as plain punctuation.
      if (!isDotWord(dot, word)) {
        myLexer.setOffset(lastWordEnd);
        break;
      }
    }
    return wordRanges;
  }

  @Contract("null,_->false; _,null->false")
  private boolean isDotWord(@Nullable GoCommentToken token1, @Nullable GoCommentToken token2) {
    return token1 != null && token1.getType() == GoCommentTokenType.PUNCTUATION && ".".equals(token1.getRange().substring(myText)) &&
           token2 != null && token2.getType() == GoCommentTokenType.WORD;
  }

  private static boolean isPunctuation(char c) {
    int unicodeType = Character.getType(c);
    return PUNCTUATION_TYPES.contains(unicodeType);
  }

  private static @Nullable Pair<String, String> splitDocName(@Nullable String text) {
    if (text == null)
      return null;
    // With no dot, lastIndexOf gives -1 and the whole text is taken as the name.
    int dot = text.lastIndexOf('.');
    String name = text.substring(dot + 1);
    // Only a valid identifier that starts with an uppercase letter is split off as a symbol.
    // Anything else is returned whole as the first part with no name.
    if (GoUtil.isValidGoIdentifier(name) && (name.isEmpty() || Character.isUpperCase(name.charAt(0)))) {
      String before = dot > 0 ? text.substring(0, dot) : "";
      return Pair.create(StringUtil.nullize(before), name);
    }
    return Pair.create(text, null);
  }

  /**
   * Checks that the package part of a doc link is a valid import path.
   */
  private static boolean isValidImportPath(@Nullable String importPath) {
    if (importPath == null)
      return true;
    if (StringUtil.isEmpty(importPath))
      return false;
    if (importPath.endsWith("/"))
      return false;
    // A trailing slash or "//" would produce an empty path element.
    if (importPath.contains("//"))
      return false;
    int pathElementStart = 0;
    for (int i = 0; i < importPath.length(); i++) {
      char c = importPath.charAt(i);
      if (c == '/') {
        if (!isValidImportPathElem(importPath.substring(pathElementStart, i)))
          return false;
        pathElementStart = i + 1;
      }
    }
    return isValidImportPathElem(importPath.substring(pathElementStart));
  }

  private static boolean isValidImportPathElem(@NotNull String importPathElem) {
    // Each element must be non-empty and must not begin or end with '.'. Every char must pass
    // importPathOK.
    if (StringUtil.isEmpty(importPathElem) || importPathElem.startsWith(".") || importPathElem.endsWith("."))
      return false;

    for (int i = 0; i < importPathElem.length(); i++) {
      char c = importPathElem.charAt(i);
      if (!importPathOK(c))
        return false;
    }
    return true;
  }

  /**
   * Accepts ASCII digits and letters plus '_', '+', '-', '.' and '~'.
   */
  private static boolean importPathOK(char r) {
    return '0' <= r && r <= '9' ||
           'A' <= r && r <= 'Z' ||
           'a' <= r && r <= 'z' ||
           r == '_' || r == '+' || r == '-' || r == '.' || r == '~';
  }
}
