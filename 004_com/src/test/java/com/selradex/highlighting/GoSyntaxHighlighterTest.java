/*
 * Runs the highlighter's lexer over one line of Go and records, for each token that has text
 * attributes, its text and the external name of its first key. Tokens with no keys, such as the
 * name f, the + operator and whitespace, are skipped, so the list shows only what gets coloured.
 */
package com.selradex.highlighting;

import com.intellij.lexer.Lexer;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** The Go highlighter colours keywords, literals, comments and brackets; names and operators stay plain. */
class GoSyntaxHighlighterTest {
  @Test
  void colorsAGoFunction() {
    String text = "func f() { return \"a\" + 0x1F // done\n}";
    GoSyntaxHighlighter highlighter = new GoSyntaxHighlighter();
    Lexer lexer = highlighter.getHighlightingLexer();
    lexer.start(text, 0, text.length(), 0);
    List<String> seen = new ArrayList<>();
    for (; lexer.getTokenType() != null; lexer.advance()) {
      TextAttributesKey[] keys = highlighter.getTokenHighlights(lexer.getTokenType());
      // An empty key array means the token keeps the default look, so it is left out instead of
      // being recorded with no name.
      if (keys.length == 0) continue;
      seen.add(text.substring(lexer.getTokenStart(), lexer.getTokenEnd()) + "=" + keys[0].getExternalName());
    }
    assertEquals(List.of("func=DEFAULT_KEYWORD", "(=DEFAULT_PARENTHESES", ")=DEFAULT_PARENTHESES", "{=DEFAULT_BRACES", "return=DEFAULT_KEYWORD",
                         "\"a\"=GO_STRING", "0x1F=GO_NUMBER", "// done=DEFAULT_LINE_COMMENT", "}=DEFAULT_BRACES"), seen);
  }
}
