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
}
