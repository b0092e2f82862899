/*
 * Splits Go source into tokens for the parser: whitespace, line-break runs, comments, identifiers
 * and keywords, numeric, rune and string literals, and operators. start records the range and
 * lexes the first token; each advance then lexes the token that begins where the previous one
 * ended, by a branch chosen on its first character. Lookahead goes through charAt, which reads 0
 * past the range end, so no branch needs its own bounds check. finish clamps every token end to
 * the range end, and an unknown character becomes a one-character bad token so lexing always moves
 * on.
 */
package com.selradex.lexer;

import com.selradex.GoParserDefinition;
import com.selradex.GoTypes;
import com.intellij.lexer.LexerBase;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Lexer of Go source text. Spaces and tabs come out as WS and each run of line breaks as NLS; the
 * parser reads the NLS tokens to apply Go's automatic semicolon rule, so no semicolon is invented
 * here. The lexer keeps no state between tokens, so it can restart at any token start.
 */
public class GoLexer extends LexerBase {
  /**
   * An identifier whose whole text is a key here becomes that keyword token; any other identifier
   * text stays IDENTIFIER.
   */
  private static final Map<String, IElementType> KEYWORDS = new HashMap<>();

  static {
    KEYWORDS.put("break", GoTypes.BREAK);
    KEYWORDS.put("case", GoTypes.CASE);
    KEYWORDS.put("chan", GoTypes.CHAN);
    KEYWORDS.put("const", GoTypes.CONST);
    KEYWORDS.put("continue", GoTypes.CONTINUE);
    KEYWORDS.put("default", GoTypes.DEFAULT);
    KEYWORDS.put("defer", GoTypes.DEFER);
    KEYWORDS.put("else", GoTypes.ELSE);
    KEYWORDS.put("fallthrough", GoTypes.FALLTHROUGH);
    KEYWORDS.put("for", GoTypes.FOR);
    KEYWORDS.put("func", GoTypes.FUNC);
    KEYWORDS.put("go", GoTypes.GO);
    KEYWORDS.put("goto", GoTypes.GOTO);
    KEYWORDS.put("if", GoTypes.IF);
    KEYWORDS.put("import", GoTypes.IMPORT);
    KEYWORDS.put("interface", GoTypes.INTERFACE);
    KEYWORDS.put("map", GoTypes.MAP);
    KEYWORDS.put("package", GoTypes.PACKAGE);
    KEYWORDS.put("range", GoTypes.RANGE);
    KEYWORDS.put("return", GoTypes.RETURN);
    KEYWORDS.put("select", GoTypes.SELECT);
    KEYWORDS.put("struct", GoTypes.STRUCT);
    KEYWORDS.put("switch", GoTypes.SWITCH);
    KEYWORDS.put("type", GoTypes.TYPE_);
    KEYWORDS.put("var", GoTypes.VAR);
  }

  /** Operators, longest first, so that the first match is the longest one. */
  private static final Object[][] OPERATORS = {
    {"<<=", GoTypes.SHIFT_LEFT_ASSIGN}, {">>=", GoTypes.SHIFT_RIGHT_ASSIGN}, {"&^=", GoTypes.BIT_CLEAR_ASSIGN}, {"...", GoTypes.TRIPLE_DOT},
    {"&&", GoTypes.COND_AND}, {"||", GoTypes.COND_OR}, {"<-", GoTypes.ARROW}, {"++", GoTypes.PLUS_PLUS}, {"--", GoTypes.MINUS_MINUS},
    {"==", GoTypes.EQ}, {"!=", GoTypes.NOT_EQ}, {"<=", GoTypes.LESS_OR_EQUAL}, {">=", GoTypes.GREATER_OR_EQUAL}, {":=", GoTypes.VAR_ASSIGN},
    {"+=", GoTypes.PLUS_ASSIGN}, {"-=", GoTypes.MINUS_ASSIGN}, {"*=", GoTypes.MUL_ASSIGN}, {"/=", GoTypes.QUOTIENT_ASSIGN},
    {"%=", GoTypes.REMAINDER_ASSIGN}, {"&=", GoTypes.BIT_AND_ASSIGN}, {"|=", GoTypes.BIT_OR_ASSIGN}, {"^=", GoTypes.BIT_XOR_ASSIGN},
    {"<<", GoTypes.SHIFT_LEFT}, {">>", GoTypes.SHIFT_RIGHT}, {"&^", GoTypes.BIT_CLEAR},
    {"+", GoTypes.PLUS}, {"-", GoTypes.MINUS}, {"*", GoTypes.MUL}, {"/", GoTypes.QUOTIENT}, {"%", GoTypes.REMAINDER},
    {"&", GoTypes.BIT_AND}, {"|", GoTypes.BIT_OR}, {"^", GoTypes.BIT_XOR}, {"<", GoTypes.LESS}, {">", GoTypes.GREATER},
    {"=", GoTypes.ASSIGN}, {"!", GoTypes.NOT}, {"~", GoTypes.TILDE}, {"(", GoTypes.LPAREN}, {")", GoTypes.RPAREN},
    {"[", GoTypes.LBRACK}, {"]", GoTypes.RBRACK}, {"{", GoTypes.LBRACE}, {"}", GoTypes.RBRACE}, {",", GoTypes.COMMA},
    {";", GoTypes.SEMICOLON}, {":", GoTypes.COLON}, {".", GoTypes.DOT},
  };

  /**
   * Starts as an empty sequence, so getBufferSequence has a non-null value even before start is
   * called.
   */
  private CharSequence myBuffer = "";
  private int myEnd;
  private int myTokenStart;
  private int myTokenEnd;
  private IElementType myTokenType;

  @Override
  public void start(@NotNull CharSequence buffer, int startOffset, int endOffset, int initialState) {
    // initialState is ignored because getState always reports 0, so restarting from any token
    // start gives the same tokens.
    myBuffer = buffer;
    myEnd = endOffset;
    // Setting the previous token's end to startOffset makes advance begin lexing exactly at the
    // range start.
    myTokenEnd = startOffset;
    // The first token is lexed at once, so getTokenType is valid right after start.
    advance();
  }

  @Override
  public int getState() {
    return 0;
  }

  @Nullable
  @Override
  public IElementType getTokenType() {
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

  @NotNull
  @Override
  public CharSequence getBufferSequence() {
    return myBuffer;
  }

  @Override
  public int getBufferEnd() {
    return myEnd;
  }

  @Override
  public void advance() {
    myTokenStart = myTokenEnd;
    // At or past the end the token type becomes null, which marks the end of input for callers.
    if (myTokenStart >= myEnd) {
      myTokenType = null;
      return;
    }
    int i = myTokenStart;
    char c = myBuffer.charAt(i);
    if (c == ' ' || c == '\t') {
      while (i < myEnd && (charAt(i) == ' ' || charAt(i) == '\t')) i++;
      finish(i, GoParserDefinition.Lazy.WS);
    }
    else if (c == '\n' || c == '\r') {
      while (i < myEnd && (charAt(i) == '\n' || charAt(i) == '\r')) i++;
      finish(i, GoParserDefinition.Lazy.NLS);
    }
    else if (c == '/' && charAt(i + 1) == '/') {
      while (i < myEnd && charAt(i) != '\n' && charAt(i) != '\r') i++;
      finish(i, GoParserDefinition.Lazy.LINE_COMMENT);
    }
    else if (c == '/' && charAt(i + 1) == '*') {
      int close = indexOf("*/", i + 2);
      // An unterminated block comment extends to the end of the range.
      finish(close < 0 ? myEnd : close + 2, GoParserDefinition.Lazy.MULTILINE_COMMENT);
    }
    else if (Character.isLetter(c) || c == '_') {
      while (i < myEnd && (Character.isLetterOrDigit(charAt(i)) || charAt(i) == '_')) i++;
      IElementType keyword = KEYWORDS.get(myBuffer.subSequence(myTokenStart, i).toString());
      finish(i, keyword != null ? keyword : GoTypes.IDENTIFIER);
    }
    else if (isDigit(c) || c == '.' && isDigit(charAt(i + 1))) {
      lexNumber(i);
    }
    else if (c == '"') {
      finish(quoted(i + 1, '"'), GoTypes.STRING);
    }
    else if (c == '\'') {
      finish(quoted(i + 1, '\''), GoTypes.CHAR);
    }
    else if (c == '`') {
      int close = indexOf("`", i + 1);
      finish(close < 0 ? myEnd : close + 1, GoTypes.RAW_STRING);
    }
    else {
      // The table is scanned in order and the first prefix match wins; because "<<=" is listed
      // before "<<" and "<", the text "<<=" yields one token rather than three.
      for (Object[] op : OPERATORS) {
        String text = (String)op[0];
        if (startsWith(text, i)) {
          finish(i + text.length(), (IElementType)op[1]);
          return;
        }
      }
      finish(i + 1, TokenType.BAD_CHARACTER);
    }
  }

  /**
   * Integer, float and imaginary literals: 0b/0o/0x prefixes, legacy octal (0777), '_' separators,
   * decimal and hexadecimal exponents, and an 'i' suffix that makes the literal imaginary.
   */
  private void lexNumber(int i) {
    char c = charAt(i);
    IElementType type = GoTypes.INT;
    // Lower-casing the second character accepts both "0x" and "0X", and likewise "0b"/"0B" and
    // "0o"/"0O".
    char n = Character.toLowerCase(charAt(i + 1));
    if (c == '0' && (n == 'x' || n == 'b' || n == 'o')) {
      i += 2;
      boolean hex = n == 'x';
      while (i < myEnd && (isHexDigit(charAt(i)) && (hex || isDigit(charAt(i))) || charAt(i) == '_')) i++;
      type = hex ? GoTypes.HEX : n == 'b' ? GoTypes.BIN : GoTypes.OCT;
      // A hexadecimal mantissa with a '.' or a 'p' makes a hex float: "0x1.8p3" reads the fraction
      // "8", then the exponent "p3", and the type becomes FLOAT.
      if (hex && (charAt(i) == '.' || Character.toLowerCase(charAt(i)) == 'p')) {
        if (charAt(i) == '.') {
          i++;
          while (i < myEnd && (isHexDigit(charAt(i)) || charAt(i) == '_')) i++;
        }
        i = exponent(i, 'p');
        type = GoTypes.FLOAT;
      }
    }
    else {
      while (i < myEnd && (isDigit(charAt(i)) || charAt(i) == '_')) i++;
      // A '.' after the digits makes a FLOAT even with no fraction digits, so "1." is a FLOAT
      // token.
      if (charAt(i) == '.') {
        i++;
        while (i < myEnd && (isDigit(charAt(i)) || charAt(i) == '_')) i++;
        type = GoTypes.FLOAT;
      }
      // The exponent counts only when digits follow the marker: for "1e" exponent returns i
      // unchanged, the token stays INT "1", and "e" is lexed next as an identifier.
      int afterExponent = exponent(i, 'e');
      if (afterExponent != i) type = GoTypes.FLOAT;
      i = afterExponent;
      // A leading 0 in a literal longer than one character is legacy octal: "0777" is OCT, while
      // "0" stays INT.
      if (type == GoTypes.INT && c == '0' && i - myTokenStart > 1) type = GoTypes.OCT;
    }
    if (charAt(i) == 'i') {
      i++;
      // A FLOAT becomes FLOATI; every other type, including HEX, BIN and OCT, becomes DECIMALI, so
      // "0x1i" yields DECIMALI.
      type = type == GoTypes.FLOAT ? GoTypes.FLOATI : GoTypes.DECIMALI;
    }
    finish(i, type);
  }

  private int exponent(int i, char marker) {
    // Returns i unchanged unless the marker is followed by an optional sign and at least one
    // digit; for "e+5" the result points just past the 5.
    if (Character.toLowerCase(charAt(i)) != marker) return i;
    int j = i + 1;
    if (charAt(j) == '+' || charAt(j) == '-') j++;
    if (!isDigit(charAt(j))) return i;
    while (j < myEnd && (isDigit(charAt(j)) || charAt(j) == '_')) j++;
    return j;
  }

  /** The end of a quoted literal: after the closing quote, or at the line end when it is unterminated. */
  private int quoted(int i, char quote) {
    while (i < myEnd) {
      char c = charAt(i);
      // A backslash skips the next character, so an escaped quote such as \" does not close the
      // literal; this step can move i past the range end, which finish then clamps.
      if (c == '\\') i += 2;
      else if (c == quote) return i + 1;
      else if (c == '\n') return i;
      else i++;
    }
    return myEnd;
  }

  private void finish(int end, IElementType type) {
    // Clamping keeps every token inside the range even when quoted stepped past it over a trailing
    // backslash.
    myTokenEnd = Math.min(end, myEnd);
    myTokenType = type;
  }

  private char charAt(int i) {
    // Returning 0 past the end lets the lexing branches look one or two characters ahead without
    // bounds checks, since 0 matches none of the characters they test.
    return i < myEnd ? myBuffer.charAt(i) : 0;
  }

  private boolean startsWith(String text, int at) {
    // The length check comes first, so a prefix running past the range end never matches and never
    // reads beyond it.
    if (at + text.length() > myEnd) return false;
    for (int k = 0; k < text.length(); k++) {
      if (myBuffer.charAt(at + k) != text.charAt(k)) return false;
    }
    return true;
  }

  private int indexOf(String text, int from) {
    // Returns the first match at or after from, or -1; the callers treat -1 as "runs to the end of
    // the range".
    for (int i = from; i + text.length() <= myEnd; i++) {
      if (startsWith(text, i)) return i;
    }
    return -1;
  }

  private static boolean isDigit(char c) {
    return c >= '0' && c <= '9';
  }

  private static boolean isHexDigit(char c) {
    return isDigit(c) || (c >= 'a' && c <= 'f') || (c >= 'A' && c <= 'F');
  }
}
