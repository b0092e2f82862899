// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.util.text;

import com.intellij.util.Function;
import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.*;

/** String helpers. */
public class StringUtil {
  public static final String[] EMPTY_STRING_ARRAY = new String[0];
  public static final String EMPTY = "";

  @Contract("null -> true")
  public static boolean isEmpty(@Nullable String s) {
    return s == null || s.isEmpty();
  }

  @Contract("null -> true")
  public static boolean isEmpty(@Nullable CharSequence cs) {
    return cs == null || cs.length() == 0;
  }

  @Contract("null -> false")
  public static boolean isNotEmpty(@Nullable String s) {
    return s != null && !s.isEmpty();
  }

  @Contract("null -> true")
  public static boolean isEmptyOrSpaces(@Nullable String s) {
    return s == null || s.isBlank();
  }

  public static @NotNull String notNullize(@Nullable String s) {
    return s == null ? "" : s;
  }

  public static @NotNull String notNullize(@Nullable String s, @NotNull String defaultValue) {
    return s == null ? defaultValue : s;
  }

  public static @Nullable String nullize(@Nullable String s) {
    return isEmpty(s) ? null : s;
  }

  public static @Nullable String nullize(@Nullable String s, boolean nullizeSpaces) {
    return (nullizeSpaces ? isEmptyOrSpaces(s) : isEmpty(s)) ? null : s;
  }

  public static @NotNull String trimStart(@NotNull String s, @NotNull String prefix) {
    return s.startsWith(prefix) ? s.substring(prefix.length()) : s;
  }

  public static @NotNull String trimEnd(@NotNull String s, @NotNull String suffix) {
    return s.endsWith(suffix) ? s.substring(0, s.length() - suffix.length()) : s;
  }

  public static @NotNull String trimEnd(@NotNull String s, char suffix) {
    return !s.isEmpty() && s.charAt(s.length() - 1) == suffix ? s.substring(0, s.length() - 1) : s;
  }

  public static @NotNull String trimLeading(@NotNull String string) {
    int i = 0;
    while (i < string.length() && Character.isWhitespace(string.charAt(i))) i++;
    return string.substring(i);
  }

  public static @NotNull String trimLeading(@NotNull String string, char symbol) {
    int i = 0;
    while (i < string.length() && string.charAt(i) == symbol) i++;
    return string.substring(i);
  }

  public static @NotNull String trimTrailing(@NotNull String string) {
    int i = string.length();
    while (i > 0 && Character.isWhitespace(string.charAt(i - 1))) i--;
    return string.substring(0, i);
  }

  public static @NotNull String trimTrailing(@NotNull String string, char symbol) {
    int i = string.length();
    while (i > 0 && string.charAt(i - 1) == symbol) i--;
    return string.substring(0, i);
  }

  /** The text as a sequence whose reads throw {@link com.intellij.openapi.progress.ProcessCanceledException} once the time is up. */
  public static @NotNull CharSequence newBombedCharSequence(@NotNull CharSequence sequence, long delay) {
    long deadline = System.currentTimeMillis() + delay;
    class Bombed implements CharSequence {
      private final CharSequence s;
      Bombed(CharSequence s) { this.s = s; }
      @Override public int length() { return s.length(); }
      @Override public char charAt(int index) {
        if (System.currentTimeMillis() > deadline) throw new com.intellij.openapi.progress.ProcessCanceledException();
        return s.charAt(index);
      }
      @Override public CharSequence subSequence(int start, int end) { return new Bombed(s.subSequence(start, end)); }
      @Override public @NotNull String toString() { return s.toString(); }
    }
    return new Bombed(sequence);
  }

  public static @Nullable String trim(@Nullable String s) {
    return s == null ? null : s.trim();
  }

  public static @NotNull String join(@NotNull Collection<String> strings, @NotNull String separator) {
    return String.join(separator, strings);
  }

  public static @NotNull String join(String @NotNull [] strings, @NotNull String separator) {
    return String.join(separator, strings);
  }

  public static @NotNull String join(@NotNull Iterable<?> items, @NotNull String separator) {
    StringBuilder sb = new StringBuilder();
    for (Object o : items) {
      if (sb.length() > 0) sb.append(separator);
      sb.append(o);
    }
    return sb.toString();
  }

  public static <T> @NotNull String join(@NotNull Iterable<? extends T> items, @NotNull Function<? super T, String> f, @NotNull String separator) {
    StringBuilder sb = new StringBuilder();
    boolean first = true;
    for (T t : items) {
      String s = f.fun(t);
      if (isEmpty(s)) continue;
      if (!first) sb.append(separator);
      sb.append(s);
      first = false;
    }
    return sb.toString();
  }

  /** Appends the items' non-empty texts, separated, to the builder. */
  public static <T> void join(@NotNull Collection<? extends T> items, @NotNull Function<? super T, String> f, @NotNull String separator,
                              @NotNull StringBuilder result) {
    result.append(join(items, f, separator));
  }

  public static <T> @NotNull String join(T @NotNull [] items, @NotNull Function<? super T, String> f, @NotNull String separator) {
    return join(Arrays.asList(items), f, separator);
  }

  public static @NotNull List<String> split(@NotNull String s, @NotNull String separator) {
    return split(s, separator, true, true);
  }

  public static @NotNull List<String> split(@NotNull String s, @NotNull String separator, boolean excludeSeparator) {
    return split(s, separator, excludeSeparator, true);
  }

  public static @NotNull List<String> split(@NotNull String s, @NotNull String separator, boolean excludeSeparator, boolean excludeEmptyStrings) {
    List<String> result = new ArrayList<>();
    if (separator.isEmpty()) {
      result.add(s);
      return result;
    }
    int pos = 0;
    while (true) {
      int index = s.indexOf(separator, pos);
      if (index < 0) break;
      String part = s.substring(pos, excludeSeparator ? index : index + separator.length());
      if (!excludeEmptyStrings || !part.isEmpty()) result.add(part);
      pos = index + separator.length();
    }
    String last = s.substring(pos);
    if (!excludeEmptyStrings || !last.isEmpty()) result.add(last);
    return result;
  }

  public static String @NotNull [] splitByLines(@NotNull String string) {
    return splitByLines(string, true);
  }

  public static String @NotNull [] splitByLines(@NotNull String string, boolean excludeEmptyStrings) {
    List<String> result = new ArrayList<>();
    // This stub keeps spaces next to a line break, so "a \n b" gives "a " and " b", unlike the
    // platform, whose line-break pattern also takes up the spaces on both sides.
    for (String line : string.split("\r\n|\r|\n", -1)) {
      if (!excludeEmptyStrings || !line.isEmpty()) result.add(line);
    }
    return result.toArray(EMPTY_STRING_ARRAY);
  }

  public static @NotNull List<String> tokenize(@NotNull String s, @NotNull String separators) {
    List<String> result = new ArrayList<>();
    StringTokenizer t = new StringTokenizer(s, separators);
    while (t.hasMoreTokens()) result.add(t.nextToken());
    return result;
  }

  public static @NotNull String capitalize(@NotNull String s) {
    if (s.isEmpty()) return s;
    if (s.length() == 1) return s.toUpperCase(Locale.ENGLISH);
    return Character.isUpperCase(s.charAt(0)) ? s : Character.toUpperCase(s.charAt(0)) + s.substring(1);
  }

  public static @NotNull String decapitalize(@NotNull String s) {
    if (s.isEmpty()) return s;
    // This stub always lowers the first character, so "URL" gives "uRL", unlike the platform,
    // which follows java.beans.Introspector and keeps names whose first two characters are upper
    // case as they are.
    return Character.toLowerCase(s.charAt(0)) + s.substring(1);
  }

  public static boolean isCapitalized(@Nullable String s) {
    return s != null && !s.isEmpty() && Character.isUpperCase(s.charAt(0));
  }

  public static boolean canBeCapitalized(@Nullable String s) {
    return s != null && !s.isEmpty() && Character.isLetter(s.charAt(0)) && Character.isLowerCase(s.charAt(0));
  }

  public static boolean equals(@Nullable CharSequence s1, @Nullable CharSequence s2) {
    if (s1 == s2) return true;
    if (s1 == null || s2 == null) return false;
    return s1.toString().contentEquals(s2);
  }

  public static boolean equalsIgnoreCase(@Nullable CharSequence s1, @Nullable CharSequence s2) {
    if (s1 == s2) return true;
    if (s1 == null || s2 == null) return false;
    return s1.toString().equalsIgnoreCase(s2.toString());
  }

  public static boolean startsWithIgnoreCase(@NotNull String str, @NotNull String prefix) {
    return str.regionMatches(true, 0, prefix, 0, prefix.length());
  }

  public static boolean endsWith(@NotNull CharSequence text, @NotNull CharSequence suffix) {
    return text.toString().endsWith(suffix.toString());
  }

  public static boolean isQuotedString(@NotNull String s) {
    return s.length() > 1 && (s.charAt(0) == '"' || s.charAt(0) == '\'') && s.charAt(0) == s.charAt(s.length() - 1);
  }

  public static @NotNull String unquoteString(@NotNull String s) {
    return isQuotedString(s) ? s.substring(1, s.length() - 1) : s;
  }

  public static @NotNull String unquoteString(@NotNull String s, char quotationChar) {
    return s.length() > 1 && s.charAt(0) == quotationChar && s.charAt(s.length() - 1) == quotationChar ? s.substring(1, s.length() - 1) : s;
  }

  public static @NotNull String wrapWithDoubleQuote(@NotNull String s) {
    return "\"" + s + "\"";
  }

  public static @NotNull String repeat(@NotNull String s, int count) {
    return s.repeat(Math.max(0, count));
  }

  public static @NotNull String repeatSymbol(char c, int count) {
    return String.valueOf(c).repeat(Math.max(0, count));
  }

  public static @Nullable String substringBeforeLast(@NotNull String text, @NotNull String subString) {
    int i = text.lastIndexOf(subString);
    return i < 0 ? text : text.substring(0, i);
  }

  public static @Nullable String substringAfterLast(@NotNull String text, @NotNull String subString) {
    int i = text.lastIndexOf(subString);
    return i < 0 ? null : text.substring(i + subString.length());
  }

  public static @Nullable String substringAfter(@NotNull String text, @NotNull String subString) {
    int i = text.indexOf(subString);
    return i < 0 ? null : text.substring(i + subString.length());
  }

  public static @Nullable String substringBefore(@NotNull String text, @NotNull String subString) {
    int i = text.indexOf(subString);
    return i < 0 ? null : text.substring(0, i);
  }

  public static int skipWhitespaceForward(@NotNull CharSequence s, int offset) {
    int i = offset;
    while (i < s.length() && (s.charAt(i) == ' ' || s.charAt(i) == '\t')) i++;
    return i;
  }

  public static int skipWhitespaceBackward(@NotNull CharSequence s, int offset) {
    int i = offset;
    while (i > 0 && (s.charAt(i - 1) == ' ' || s.charAt(i - 1) == '\t')) i--;
    return i;
  }

  public static int countNewLines(@NotNull CharSequence text) {
    return countChars(text, '\n');
  }

  public static int countChars(@NotNull CharSequence text, char c) {
    int count = 0;
    for (int i = 0; i < text.length(); i++) if (text.charAt(i) == c) count++;
    return count;
  }

  public static boolean containsChar(@NotNull String value, char ch) {
    return value.indexOf(ch) >= 0;
  }

  public static boolean containsAnyChar(@NotNull String value, @NotNull String chars) {
    for (int i = 0; i < chars.length(); i++) if (value.indexOf(chars.charAt(i)) >= 0) return true;
    return false;
  }

  public static boolean containsWhitespaces(@Nullable CharSequence s) {
    if (s == null) return false;
    for (int i = 0; i < s.length(); i++) if (Character.isWhitespace(s.charAt(i))) return true;
    return false;
  }

  public static boolean containsLineBreak(@NotNull CharSequence text) {
    for (int i = 0; i < text.length(); i++) if (text.charAt(i) == '\n' || text.charAt(i) == '\r') return true;
    return false;
  }

  public static boolean isDecimalDigit(char c) {
    return c >= '0' && c <= '9';
  }

  public static boolean isHexDigit(char c) {
    return c >= '0' && c <= '9' || c >= 'a' && c <= 'f' || c >= 'A' && c <= 'F';
  }

  public static boolean isOctalDigit(char c) {
    return c >= '0' && c <= '7';
  }

  public static boolean isUpperCase(@NotNull CharSequence s) {
    for (int i = 0; i < s.length(); i++) if (Character.isLowerCase(s.charAt(i))) return false;
    return true;
  }

  public static boolean isLowerCase(@NotNull CharSequence s) {
    for (int i = 0; i < s.length(); i++) if (Character.isUpperCase(s.charAt(i))) return false;
    return true;
  }

  public static @NotNull String toUpperCase(@NotNull String s) {
    return s.toUpperCase(Locale.ENGLISH);
  }

  public static @NotNull String toLowerCase(@NotNull String s) {
    return s.toLowerCase(Locale.ENGLISH);
  }

  public static @NotNull String replace(@NotNull String text, @NotNull String oldS, @NotNull String newS) {
    return text.replace(oldS, newS);
  }

  public static int parseInt(@Nullable String string, int defaultValue) {
    if (string == null) return defaultValue;
    try {
      return Integer.parseInt(string);
    }
    catch (NumberFormatException e) {
      return defaultValue;
    }
  }

  public static int commonPrefixLength(@NotNull CharSequence s1, @NotNull CharSequence s2, boolean ignoreCase) {
    int i = 0;
    int max = Math.min(s1.length(), s2.length());
    while (i < max && (s1.charAt(i) == s2.charAt(i) || ignoreCase && Character.toLowerCase(s1.charAt(i)) == Character.toLowerCase(s2.charAt(i)))) i++;
    return i;
  }

  public static int commonPrefixLength(@NotNull CharSequence s1, @NotNull CharSequence s2) {
    int i = 0;
    int max = Math.min(s1.length(), s2.length());
    while (i < max && s1.charAt(i) == s2.charAt(i)) i++;
    return i;
  }

  public static @NotNull String escapeXmlEntities(@NotNull String text) {
    return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
  }

  public static @NotNull String unescapeXmlEntities(@NotNull String text) {
    return text.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&amp;", "&");
  }

  public static @NotNull String escapeToRegexp(@NotNull String text) {
    StringBuilder sb = new StringBuilder();
    for (char c : text.toCharArray()) {
      if ("\\^$.|?*+()[]{}".indexOf(c) >= 0) sb.append('\\');
      sb.append(c);
    }
    return sb.toString();
  }

  public static @NotNull String escapeStringCharacters(@NotNull String s) {
    StringBuilder sb = new StringBuilder();
    for (char c : s.toCharArray()) {
      switch (c) {
        case '\n' -> sb.append("\\n");
        case '\r' -> sb.append("\\r");
        case '\t' -> sb.append("\\t");
        case '\b' -> sb.append("\\b");
        case '\f' -> sb.append("\\f");
        case '"' -> sb.append("\\\"");
        case '\\' -> sb.append("\\\\");
        default -> sb.append(c);
      }
    }
    return sb.toString();
  }

  public static @NotNull String escapeString(@NotNull String s) {
    return escapeStringCharacters(s);
  }

  public static @NotNull String stripHtml(@NotNull String html, boolean convertBreaks) {
    String s = convertBreaks ? html.replaceAll("(?i)<br\\s*/?>", "\n") : html;
    return s.replaceAll("<[^>]*>", "");
  }

  public static @NotNull String createSingleLineString(@NotNull String text) {
    return text.replace("\r\n", " ").replace('\n', ' ').replace('\r', ' ');
  }

  public static @NotNull String toHexString(byte @NotNull [] bytes) {
    StringBuilder sb = new StringBuilder();
    for (byte b : bytes) sb.append(String.format("%02x", b & 0xFF));
    return sb.toString();
  }

  public static @NotNull String formatFileSize(long fileSize) {
    if (fileSize < 1024) return fileSize + " B";
    String[] units = {"kB", "MB", "GB", "TB"};
    double size = fileSize;
    int unit = -1;
    while (size >= 1024 && unit < units.length - 1) {
      size /= 1024;
      unit++;
    }
    return String.format(Locale.ROOT, "%.2f %s", size, units[unit]);
  }

  public static @NotNull String unpluralize(@NotNull String word) {
    // This stub uses only three suffix rules, unlike the platform, whose unpluralize also knows
    // irregular words and more English endings.
    if (word.endsWith("ies")) return word.substring(0, word.length() - 3) + "y";
    if (word.endsWith("ses")) return word.substring(0, word.length() - 2);
    if (word.endsWith("s")) return word.substring(0, word.length() - 1);
    return word;
  }

  public static @NotNull String pluralize(@NotNull String word) {
    // This stub uses only three suffix rules, so "box" gives "boxs" and "day" gives "daies",
    // unlike the platform, whose pluralize follows English rules and irregular forms.
    if (word.endsWith("y")) return word.substring(0, word.length() - 1) + "ies";
    if (word.endsWith("s")) return word + "es";
    return word + "s";
  }

  public static @NotNull String first(@NotNull String text, int maxLength, boolean appendEllipsis) {
    return text.length() > maxLength ? text.substring(0, maxLength) + (appendEllipsis ? "..." : "") : text;
  }

  public static @NotNull String shortenTextWithEllipsis(@NotNull String text, int maxLength, int suffixLength) {
    if (text.length() <= maxLength) return text;
    int prefix = Math.max(0, maxLength - suffixLength - 3);
    return text.substring(0, prefix) + "..." + text.substring(text.length() - suffixLength);
  }

  public static @NotNull String getShortName(@NotNull String fqName) {
    return getShortName(fqName, '.');
  }

  public static @NotNull String getShortName(@NotNull String fqName, char separator) {
    int i = fqName.lastIndexOf(separator);
    return i < 0 ? fqName : fqName.substring(i + 1);
  }

  public static @NotNull String getPackageName(@NotNull String fqName) {
    int i = fqName.lastIndexOf('.');
    return i < 0 ? "" : fqName.substring(0, i);
  }

  public static boolean isJavaIdentifier(@NotNull String text) {
    if (text.isEmpty() || !Character.isJavaIdentifierStart(text.charAt(0))) return false;
    for (int i = 1; i < text.length(); i++) if (!Character.isJavaIdentifierPart(text.charAt(i))) return false;
    return true;
  }

  public static int indexOf(@NotNull CharSequence s, char c) {
    return s.toString().indexOf(c);
  }

  public static boolean contains(@NotNull CharSequence s, @NotNull CharSequence sub) {
    return s.toString().contains(sub);
  }

  public static boolean startsWith(@NotNull CharSequence text, @NotNull CharSequence prefix) {
    return text.toString().startsWith(prefix.toString());
  }

  public static @NotNull String convertLineSeparators(@NotNull String text) {
    return text.replace("\r\n", "\n").replace('\r', '\n');
  }

  public static @NotNull String escapeQuotes(@NotNull String str) {
    return str.replace("\"", "\\\"");
  }

  public static @NotNull String quote(@NotNull String s) {
    return "\"" + s + "\"";
  }

  /** Drops the suffix from the end of the builder when it ends with it; whether it did. */
  public static boolean trimEnd(@NotNull StringBuilder buffer, @NotNull CharSequence suffix) {
    int length = buffer.length() - suffix.length();
    if (length < 0 || !buffer.substring(length).contentEquals(suffix)) return false;
    buffer.setLength(length);
    return true;
  }
}
