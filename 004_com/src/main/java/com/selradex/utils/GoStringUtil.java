package com.selradex.utils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** String helpers of the Go support: nullable text and Go string literals. */
public final class GoStringUtil {
  private GoStringUtil() { }

  /** The text written for the inside of a Go interpreted string literal: quotes, backslashes and control characters escaped. */
  public static @NotNull String escapeString(@NotNull String s) {
    StringBuilder result = new StringBuilder(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
        case '\\' -> result.append("\\\\");
        case '"' -> result.append("\\\"");
        case '\n' -> result.append("\\n");
        case '\t' -> result.append("\\t");
        case '\r' -> result.append("\\r");
        default -> {
          if (c < 0x20 || c == 0x7f) result.append(String.format("\\x%02x", (int)c));
          else result.append(c);
        }
      }
    }
    return result.toString();
  }

  /** A Go interpreted string literal of the text, on one line: {@code a"b} gives {@code "a\"b"}. */
  public static @NotNull String createSingleLineString(@NotNull String text) {
    return "\"" + escapeString(text) + "\"";
  }

  public static @NotNull String notNullize(@Nullable String s) {
    return notNullize(s, "");
  }

  public static @NotNull String notNullize(@Nullable String s, @NotNull String defaultValue) {
    return s != null ? s : defaultValue;
  }

  public static boolean isNotEmpty(@Nullable String s) {
    return s != null && !s.isEmpty();
  }

  public static @NotNull String repeat(@NotNull String s, int count) {
    return s.repeat(Math.max(0, count));
  }

  public static @NotNull String trimLeading(@NotNull String s) {
    return s.stripLeading();
  }

  public static @NotNull String trimStart(@NotNull String s, @NotNull String prefix) {
    return s.startsWith(prefix) ? s.substring(prefix.length()) : s;
  }

  /**
   * The value of a Go string literal ("interpreted" with escapes, or `raw`), or null when the text is not one.
   */
  public static @Nullable String unescapeStringLiteralText(@Nullable String text) {
    if (text == null || text.length() < 2) return null;
    char quote = text.charAt(0);
    if (text.charAt(text.length() - 1) != quote) return null;
    String body = text.substring(1, text.length() - 1);
    if (quote == '`') return body.indexOf('`') < 0 ? body.replace("\r", "") : null;
    if (quote != '"') return null;
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < body.length(); i++) {
      char c = body.charAt(i);
      if (c == '"' || c == '\n') return null;
      if (c != '\\') {
        sb.append(c);
        continue;
      }
      if (++i >= body.length()) return null;
      char e = body.charAt(i);
      switch (e) {
        case 'a' -> sb.append('\u0007');
        case 'b' -> sb.append('\b');
        case 'f' -> sb.append('\f');
        case 'n' -> sb.append('\n');
        case 'r' -> sb.append('\r');
        case 't' -> sb.append('\t');
        case 'v' -> sb.append('\u000B');
        case '\\', '"' -> sb.append(e);
        case 'x', 'u', 'U' -> {
          int len = e == 'x' ? 2 : e == 'u' ? 4 : 8;
          if (i + 1 + len > body.length()) return null;
          try {
            sb.appendCodePoint(Integer.parseInt(body.substring(i + 1, i + 1 + len), 16));
          }
          catch (RuntimeException ex) {
            return null;
          }
          i += len;
        }
        default -> {
          if (e < '0' || e > '7' || i + 3 > body.length()) return null;
          try {
            sb.append((char)Integer.parseInt(body.substring(i, i + 3), 8));
          }
          catch (NumberFormatException ex) {
            return null;
          }
          i += 2;
        }
      }
    }
    return sb.toString();
  }

  /**
   * The text with Go's escape sequences decoded ({@code \n}, {@code \x41}, {@code \u00e9}, {@code \101} ...).
   * {@code offsets[k]} is where the k-th decoded character starts in the text, and one last entry is the text's
   * length. A malformed escape is kept as it stands and the result is marked not correct.
   */
  public static @NotNull GoDecodedString decode(@NotNull String text) {
    StringBuilder sb = new StringBuilder(text.length());
    int[] offsets = new int[text.length() + 1];
    boolean correct = true;
    int i = 0;
    while (i < text.length()) {
      char c = text.charAt(i);
      int length = 1;
      int codePoint = c;
      if (c == '\\') {
        int escaped = i + 1 < text.length() ? decodeEscape(text, i) : -1;
        if (escaped >= 0) {
          codePoint = escaped;
          char e = text.charAt(i + 1);
          length = e == 'x' ? 4 : e == 'u' ? 6 : e == 'U' ? 10 : e >= '0' && e <= '7' ? 4 : 2;
        }
        else {
          correct = false;
        }
      }
      int before = sb.length();
      sb.appendCodePoint(codePoint);
      for (int k = before; k < sb.length(); k++) offsets[k] = i;
      i += length;
    }
    offsets[sb.length()] = text.length();
    return new GoDecodedString(correct, sb.toString(), java.util.Arrays.copyOf(offsets, sb.length() + 1));
  }

  /** The code point of the escape sequence at {@code start} (a backslash), or -1 when it is malformed. */
  private static int decodeEscape(@NotNull String text, int start) {
    char e = text.charAt(start + 1);
    switch (e) {
      case 'a': return 0x07;
      case 'b': return '\b';
      case 'f': return '\f';
      case 'n': return '\n';
      case 'r': return '\r';
      case 't': return '\t';
      case 'v': return 0x0B;
      case '\\': case '"': case '\'': return e;
      default:
    }
    int digits = e == 'x' ? 2 : e == 'u' ? 4 : e == 'U' ? 8 : e >= '0' && e <= '7' ? 3 : -1;
    int from = e >= '0' && e <= '7' ? start + 1 : start + 2;
    if (digits < 0 || from + digits > text.length()) return -1;
    try {
      int codePoint = Integer.parseInt(text.substring(from, from + digits), e >= '0' && e <= '7' ? 8 : 16);
      return Character.isValidCodePoint(codePoint) ? codePoint : -1;
    }
    catch (NumberFormatException ex) {
      return -1;
    }
  }

  /** A decoded text: whether every escape was well formed, the decoded string, and the offsets of its characters. */
  public static final class GoDecodedString {
    public final boolean correct;
    public final @NotNull String unescapedString;
    public final int @NotNull [] offsets;

    public GoDecodedString(boolean correct, @NotNull String unescapedString, int @NotNull [] offsets) {
      this.correct = correct;
      this.unescapedString = unescapedString;
      this.offsets = offsets;
    }
  }
}
