/*
 * Runs GoCommentParser over a single line with an empty map and renders each non-space token as
 * its type, the text its range covers and, for doc links, package|receiver|name. The tests pin
 * down when bracketed text becomes a doc link, and how words joined by dots and URLs are split
 * from the punctuation that follows them.
 */
package com.selradex.comments;

import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** A doc comment line splits into words, word chains, doc links, URLs and punctuation. */
class GoCommentParserTest {
  private static List<String> tokens(String text) {
    GoCommentParser parser = new GoCommentParser(text, Map.of());
    List<String> result = new ArrayList<>();
    // getNext returns null once the text is used up, which ends the loop.
    for (GoCommentToken t = parser.getNext(); t != null; t = parser.getNext()) {
      if (t.getType() == GoCommentTokenType.SPACE) continue;
      String s = t.getType() + " " + t.getRange().substring(text);
      // A doc link adds its parts, so "[bytes.Buffer.Write]" renders as bytes|Buffer|Write.
      if (t instanceof GoDocLinkToken link) s += " " + link.getPkg() + "|" + link.getRecv() + "|" + link.getName();
      result.add(s);
    }
    return result;
  }

  @Test
  void docLinksWordChainsAndUrls() {
    assertEquals(List.of("WORD Use", "DOC_LINK [bytes.Buffer.Write] bytes|Buffer|Write", "WORD or", "WORD_CHAIN fmt.Println",
                         "PUNCTUATION ,", "WORD see", "URL https://go.dev/doc", "PUNCTUATION ."),
                 tokens("Use [bytes.Buffer.Write] or fmt.Println, see https://go.dev/doc."));
  }

  @Test
  void bracketsGluedToWordsOrWithBadPathsAreNoLinks() {
    // A bracket glued to the word before it does not start a link, so each bracket comes out as
    // punctuation.
    assertEquals(List.of("WORD a", "PUNCTUATION [", "WORD Println", "PUNCTUATION ]"), tokens("a[Println]"));
    // With the empty segment between the slashes, the bracketed text is no link and each slash is
    // its own token.
    assertEquals(List.of("PUNCTUATION [", "WORD a", "PUNCTUATION /", "PUNCTUATION /", "WORD b", "PUNCTUATION ]"), tokens("[a//b]"));
    // A pair of backquotes and a pair of single quotes each come out as one punctuation token.
    assertEquals(List.of("PUNCTUATION ``", "WORD x", "PUNCTUATION ''"), tokens("``x''"));
  }
}
