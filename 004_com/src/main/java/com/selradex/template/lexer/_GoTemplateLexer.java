/*
 * Splits Go template text into tokens by hand, through the FlexLexer calls that FlexAdapter makes.
 * reset sets the buffer range and the state, and each advance returns the next token and moves the
 * token start and end. The state is the only memory kept between tokens: YYINITIAL reads template
 * data, comments and an opening delimiter, and the opening delimiter switches to IN_ACTION; inside
 * an action, a closing delimiter switches back. The at, indexOf and isSpace helpers check bounds
 * against myBufferEnd, so probes past the end return false or -1 rather than throwing.
 */
package com.selradex.template.lexer;

import com.intellij.lexer.FlexLexer;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;

import static com.selradex.template.psi.GoTemplateTypes.*;

/**
 * Lexer of Go templates: template data up to "{{", a comment (from "{{/*" to its closing "}}") as one
 * token, and the tokens of an action up to its "}}". Trim markers ("{{- ", " -}}") belong to the
 * delimiters.
 */
public class _GoTemplateLexer implements FlexLexer {
  public static final int YYINITIAL = 0;
  /** Inside an action, after its "{{". */
  public static final int IN_ACTION = 1;

  private CharSequence myBuffer = "";
  private int myStart;
  private int myEnd;
  private int myBufferEnd;
  private int myState;

  @Override
  public void reset(CharSequence buf, int start, int end, int initialState) {
    myBuffer = buf;
    myStart = myEnd = start;
    myBufferEnd = end;
    myState = initialState;
  }

  @Override
  public void yybegin(int state) {
    myState = state;
  }

  @Override
  public int yystate() {
    return myState;
  }

  @Override
  public int getTokenStart() {
    return myStart;
  }

  @Override
  public int getTokenEnd() {
    return myEnd;
  }

  @Override
  public IElementType advance() {
    myStart = myEnd;
    if (myStart >= myBufferEnd) return null;
    return myState == IN_ACTION ? action() : text();
  }

  private IElementType text() {
    if (!at(myStart, "{{")) {
      int next = indexOf("{{", myStart);
      myEnd = next < 0 ? myBufferEnd : next;
      return TEXT;
    }
    int afterDelimiter = myStart + 2;
    // A "-" joins the opening delimiter only when whitespace follows it, so "{{-3}}" leaves the
    // minus to the action as a SYMBOL.
    if (at(afterDelimiter, "-") && isSpace(afterDelimiter + 1)) afterDelimiter++;
    // a comment starts right after "{{" or after "{{- "
    int commentStart = afterDelimiter == myStart + 2 ? afterDelimiter : afterDelimiter + 1;
    if (at(commentStart, "/*")) {
      int close = indexOf("*/", commentStart + 2);
      if (close < 0) {
        myEnd = myBufferEnd;
        return COMMENT;
      }
      myEnd = close + 2;
      if (isSpace(myEnd) && at(myEnd + 1, "-}}")) myEnd += 4;
      else if (at(myEnd, "}}")) myEnd += 2;
      return COMMENT;
    }
    myEnd = afterDelimiter;
    myState = IN_ACTION;
    return LDOUBLE_BRACE;
  }

  private IElementType action() {
    char c = myBuffer.charAt(myStart);
    if (isSpace(myStart)) {
      myEnd = skipSpaces(myStart);
      return TokenType.WHITE_SPACE;
    }
    // Since && binds before ||, only "-}}" needs a preceding space, and the myStart > 0 check
    // keeps isSpace from reading offset -1.
    if (at(myStart, "}}") || at(myStart, "-}}") && myStart > 0 && isSpace(myStart - 1)) {
      myEnd = myStart + (c == '-' ? 3 : 2);
      myState = YYINITIAL;
      return RDOUBLE_BRACE;
    }
    // In quoted strings a backslash skips the next character and a newline ends the string;
    // neither applies to raw backquote strings, and an unclosed string runs to the end of the
    // range.
    if (c == '"' || c == '\'' || c == '`') {
      myEnd = myStart + 1;
      while (myEnd < myBufferEnd) {
        char d = myBuffer.charAt(myEnd++);
        if (d == c) break;
        if (c != '`' && d == '\\' && myEnd < myBufferEnd) myEnd++;
        else if (c != '`' && d == '\n') break;
      }
      return STRING;
    }
    // Runs of letters, digits and '_' form one word, so a number such as 12 also comes back as
    // IDENTIFIER, and "$x" yields a SYMBOL followed by an IDENTIFIER.
    if (isWordPart(c)) {
      myEnd = myStart;
      while (myEnd < myBufferEnd && isWordPart(myBuffer.charAt(myEnd))) myEnd++;
      return keyword(myBuffer.subSequence(myStart, myEnd).toString());
    }
    myEnd = myStart + 1;
    return SYMBOL;
  }

  private static IElementType keyword(String word) {
    return switch (word) {
      case "if" -> IF;
      case "else" -> ELSE;
      case "end" -> END;
      case "range" -> RANGE;
      case "with" -> WITH;
      case "define" -> DEFINE;
      case "block" -> BLOCK;
      default -> IDENTIFIER;
    };
  }

  private static boolean isWordPart(char c) {
    return c == '_' || Character.isLetterOrDigit(c);
  }

  private boolean isSpace(int offset) {
    if (offset >= myBufferEnd) return false;
    char c = myBuffer.charAt(offset);
    return c == ' ' || c == '\t' || c == '\r' || c == '\n';
  }

  private int skipSpaces(int offset) {
    while (isSpace(offset)) offset++;
    return offset;
  }

  private boolean at(int offset, String s) {
    return offset + s.length() <= myBufferEnd && myBuffer.subSequence(offset, offset + s.length()).toString().equals(s);
  }

  private int indexOf(String s, int from) {
    for (int i = from; i + s.length() <= myBufferEnd; i++) {
      if (at(i, s)) return i;
    }
    return -1;
  }
}
