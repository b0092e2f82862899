/*
 * Highlighting lexer for assembly text: advance reads one token starting at the previous token's
 * end, picks its kind from the first character, and stores its type and end offset. The only state
 * carried across restarts is whether the current line has already had its first plain word. That
 * word becomes the line's instruction or pseudo-instruction, and later plain words become
 * identifiers. A newline inside whitespace clears the flag. Registers, flags, pseudo-registers and
 * size keywords are checked first and never use up the instruction slot.
 */
package com.rallevio.intel.ide.highlighting;

import com.intellij.lexer.LexerBase;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;

import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Splits assembly text into the tokens the highlighter colours. The first word of a line (after any label) is its
 * instruction or pseudo-instruction; the state tells whether it has been seen on the current line.
 */
public final class AsmIntelHighlightingLexer extends LexerBase {
  private static final Set<String> PSEUDO_INSTRUCTIONS = Set.of("TEXT", "DATA", "GLOBL", "FUNCDATA", "PCDATA");
  private static final Set<String> FLAGS = Set.of("NOPROF", "DUPOK", "NOSPLIT", "RODATA", "NOPTR", "WRAPPER", "NEEDCTXT", "TLSBSS",
                                                  "NOFRAME", "REFLECTMETHOD", "TOPFRAME", "ABIWRAPPER");
  private static final Set<String> KEYWORDS = Set.of("ptr", "byte", "word", "dword", "qword", "tbyte", "oword", "xmmword", "ymmword",
                                                     "zmmword", "offset", "short", "near", "far");
  private static final Set<String> PSEUDO_REGISTERS = Set.of("SB", "FP", "SP", "PC");
  private static final Pattern REGISTER = Pattern.compile(
    "r(ax|bx|cx|dx|si|di|bp|sp|ip)|e(ax|bx|cx|dx|si|di|bp|sp|ip)|[abcd]x|[abcd][lh]|(si|di|bp|sp)l?|r([89]|1[0-5])[dwb]?" +
    "|[xyz]mm([0-9]|[12][0-9]|3[01])|x([0-9]|1[0-5])|k[0-7]|[c-gs]s|cr[0-8]|dr[0-7]|st[0-7]?", Pattern.CASE_INSENSITIVE);

  private CharSequence myBuffer = "";
  private int myEnd;
  private int myTokenStart;
  private int myTokenEnd;
  private @Nullable IElementType myTokenType;
  private boolean myInstructionSeen;
  private int myState;

  @Override
  public void start(@NotNull CharSequence buffer, int startOffset, int endOffset, int initialState) {
    myBuffer = buffer;
    myEnd = endOffset;
    myTokenEnd = startOffset;
    myInstructionSeen = initialState != 0;
    advance();
  }

  @Override
  public int getState() {
    return myState;
  }

  @Override
  public @Nullable IElementType getTokenType() {
    return myTokenType;
  }

  @Override
  public int getTokenStart() {
    return myTokenStart;
  }

  @Override
  public int getTokenEnd() {
    return myTokenEnd;
  }

  @Override
  public @NotNull CharSequence getBufferSequence() {
    return myBuffer;
  }

  @Override
  public int getBufferEnd() {
    return myEnd;
  }

  @Override
  public void advance() {
    // The state is taken before the token is read, because lexing a whitespace run or a first word
    // can change the flag; restarting at this token with this state then gives the same tokens.
    myState = myInstructionSeen ? 1 : 0;
    myTokenStart = myTokenEnd;
    if (myTokenStart >= myEnd) {
      myTokenType = null;
      return;
    }
    int i = myTokenStart;
    char c = myBuffer.charAt(i);
    if (Character.isWhitespace(c)) {
      while (i < myEnd && Character.isWhitespace(myBuffer.charAt(i))) {
        // Comments and preprocessor lines stop before their newline, so the newline always falls
        // in a whitespace run and resets the flag here.
        if (myBuffer.charAt(i) == '\n') myInstructionSeen = false;
        i++;
      }
      finish(i, TokenType.WHITE_SPACE);
    }
    else if (c == ';' || c == '/' && i + 1 < myEnd && myBuffer.charAt(i + 1) == '/') {
      finish(lineEnd(i), AsmIntelLexerTokens.LINE_COMMENT);
    }
    else if (c == '#') {
      finish(lineEnd(i), AsmIntelLexerTokens.PREPROCESSOR);
    }
    else if (c == '"' || c == '\'') {
      i++;
      while (i < myEnd && myBuffer.charAt(i) != c && myBuffer.charAt(i) != '\n') i += myBuffer.charAt(i) == '\\' && i + 1 < myEnd ? 2 : 1;
      // A closed string includes its closing quote; an unclosed one ends at the newline or at the
      // buffer end.
      finish(i < myEnd && myBuffer.charAt(i) == c ? i + 1 : Math.min(i, myEnd), AsmIntelLexerTokens.STRING);
    }
    else if (Character.isDigit(c)) {
      // number sets myTokenEnd itself, so finish is not called here.
      myTokenType = number(i);
    }
    else if (isWordStart(c)) {
      while (i < myEnd && isWordPart(myBuffer.charAt(i))) i++;
      String word = myBuffer.subSequence(myTokenStart, i).toString();
      // A word followed by exactly one colon, as in loop:, is a label with its colon; in a::b only
      // a is a word and each colon is an operator.
      if (i < myEnd && myBuffer.charAt(i) == ':' && (i + 1 >= myEnd || myBuffer.charAt(i + 1) != ':')) {
        finish(i + 1, AsmIntelLexerTokens.LABEL);
      }
      else {
        finish(i, wordType(word));
      }
    }
    else if ("()[]{}".indexOf(c) >= 0) {
      finish(i + 1, AsmIntelLexerTokens.PAREN);
    }
    else if ("+-*/,:|&^<>~!$%=@".indexOf(c) >= 0) {
      finish(i + 1, AsmIntelLexerTokens.OPERATOR);
    }
    else {
      finish(i + 1, TokenType.BAD_CHARACTER);
    }
  }

  private void finish(int end, IElementType type) {
    myTokenEnd = end;
    myTokenType = type;
  }

  private int lineEnd(int i) {
    while (i < myEnd && myBuffer.charAt(i) != '\n') i++;
    return i;
  }

  /** Numbers: 0x1f hexadecimal, 1fh (Intel) hexadecimal, 42 decimal. Sets the token end. */
  private IElementType number(int i) {
    if (myBuffer.charAt(i) == '0' && i + 1 < myEnd && (myBuffer.charAt(i + 1) == 'x' || myBuffer.charAt(i + 1) == 'X')) {
      i += 2;
      while (i < myEnd && Character.digit(myBuffer.charAt(i), 16) >= 0) i++;
      myTokenEnd = i;
      return AsmIntelLexerTokens.HEX_NUMBER;
    }
    int j = i;
    while (j < myEnd && Character.digit(myBuffer.charAt(j), 16) >= 0) j++;
    // For 1fh the hex-digit run 1f ends at h, so the token is 1fh; for 12ab with no h, only 12 is
    // a decimal token and ab is lexed next as a word.
    if (j < myEnd && (myBuffer.charAt(j) == 'h' || myBuffer.charAt(j) == 'H')) {
      myTokenEnd = j + 1;
      return AsmIntelLexerTokens.HEX_NUMBER;
    }
    while (i < myEnd && Character.isDigit(myBuffer.charAt(i))) i++;
    myTokenEnd = i;
    return AsmIntelLexerTokens.DEC_NUMBER;
  }

  private IElementType wordType(String word) {
    if (FLAGS.contains(word)) return AsmIntelLexerTokens.FLAG;
    if (PSEUDO_REGISTERS.contains(word)) return AsmIntelLexerTokens.PSEUDO_REGISTER;
    // Case-insensitive, so RAX and rax both match; a register never takes the line's instruction
    // slot.
    if (REGISTER.matcher(word).matches()) return AsmIntelLexerTokens.REGISTER;
    if (KEYWORDS.contains(word.toLowerCase(Locale.ROOT))) return AsmIntelLexerTokens.KEYWORD;
    if (!myInstructionSeen) {
      myInstructionSeen = true;
      // A leading dot, as in .globl, or a name in PSEUDO_INSTRUCTIONS makes the first word a
      // pseudo-instruction.
      return word.startsWith(".") || PSEUDO_INSTRUCTIONS.contains(word) ? AsmIntelLexerTokens.PSEUDO_INS : AsmIntelLexerTokens.INSTRUCTION;
    }
    return AsmIntelLexerTokens.IDENTIFIER;
  }

  private static boolean isWordStart(char c) {
    // Includes the dot, so a directive such as .globl is one word, and also the characters U+00B7
    // and U+2215.
    return Character.isLetter(c) || c == '_' || c == '.' || c == '\u00b7' || c == '\u2215';
  }

  private static boolean isWordPart(char c) {
    return isWordStart(c) || Character.isDigit(c);
  }
}
