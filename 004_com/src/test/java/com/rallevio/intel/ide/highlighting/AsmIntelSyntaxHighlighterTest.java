/*
 * Runs the assembly highlighter's own lexer over one sample that mixes Go assembler syntax (a TEXT
 * directive, the SB and FP registers, a label) with Intel syntax (lower-case mov, dword ptr, a
 * bracketed address). It records each coloured token's text with the external name of its first
 * attribute key, and compares the whole sequence in order against an expected list.
 */
package com.rallevio.intel.ide.highlighting;

import com.intellij.lexer.Lexer;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** The assembly highlighter colours each token of a Go assembly function by its kind. */
class AsmIntelSyntaxHighlighterTest {
  @Test
  void colorsAGoAssemblyFunction() {
    String text = "#include \"textflag.h\"\n" +
                  "TEXT ·add(SB), NOSPLIT, $0-24 // add two\n" +
                  "loop:\n" +
                  "  MOVQ a+0(FP), AX\n" +
                  "  mov eax, dword ptr [rbx+0x10]\n";
    AsmIntelSyntaxHighlighter highlighter = new AsmIntelSyntaxHighlighter();
    Lexer lexer = highlighter.getHighlightingLexer();
    lexer.start(text, 0, text.length(), 0);
    List<String> seen = new ArrayList<>();
    // The loop runs until getTokenType returns null, which ends the range started at offset 0 in
    // lexer state 0.
    for (; lexer.getTokenType() != null; lexer.advance()) {
      TextAttributesKey[] keys = highlighter.getTokenHighlights(lexer.getTokenType());
      // Tokens with no highlight are skipped, so the expected list holds only coloured tokens; for
      // example, the two spaces before MOVQ add no entry.
      if (keys.length == 0) continue;
      // Only the first key's name is recorded, so a token mapped to several keys is checked by its
      // first.
      seen.add(text.substring(lexer.getTokenStart(), lexer.getTokenEnd()) + "=" + keys[0].getExternalName());
    }
    assertEquals(List.of(
      "#include \"textflag.h\"=ASM_INTEL_PREPROCESSOR",
      "TEXT=ASM_INTEL_PSEUDO_INSTRUCTION", "·add=ASM_INTEL_IDENTIFIER", "(=ASM_INTEL_PARENTHESIS", "SB=ASM_INTEL_REGISTER",
      ")=ASM_INTEL_PARENTHESIS", ",=ASM_INTEL_OPERATOR", "NOSPLIT=ASM_INTEL_FLAG", ",=ASM_INTEL_OPERATOR", "$=ASM_INTEL_OPERATOR",
      "0=ASM_INTEL_NUMBER", "-=ASM_INTEL_OPERATOR", "24=ASM_INTEL_NUMBER", "// add two=ASM_INTEL_LINE_COMMENT",
      "loop:=ASM_INTEL_LABEL",
      "MOVQ=ASM_INTEL_INSTRUCTION", "a=ASM_INTEL_IDENTIFIER", "+=ASM_INTEL_OPERATOR", "0=ASM_INTEL_NUMBER", "(=ASM_INTEL_PARENTHESIS",
      "FP=ASM_INTEL_REGISTER", ")=ASM_INTEL_PARENTHESIS", ",=ASM_INTEL_OPERATOR", "AX=ASM_INTEL_REGISTER",
      "mov=ASM_INTEL_INSTRUCTION", "eax=ASM_INTEL_REGISTER", ",=ASM_INTEL_OPERATOR", "dword=ASM_INTEL_KEYWORD", "ptr=ASM_INTEL_KEYWORD",
      "[=ASM_INTEL_PARENTHESIS", "rbx=ASM_INTEL_REGISTER", "+=ASM_INTEL_OPERATOR", "0x10=ASM_INTEL_NUMBER", "]=ASM_INTEL_PARENTHESIS"
    ), seen);
  }
}
