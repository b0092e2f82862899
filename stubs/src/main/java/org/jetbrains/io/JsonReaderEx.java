// Stand-in for the host platform: only what this project calls.
package org.jetbrains.io;

import com.google.gson.stream.JsonToken;

import java.io.Closeable;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * A pull reader of JSON text held in memory. {@link #subReader()} gives a reader of the value at the current place,
 * independent of this one.
 */
public final class JsonReaderEx implements Closeable {
  private static final int EMPTY = 0, NONEMPTY = 1, AFTER_NAME = 2;

  private final CharSequence in;
  private int pos;
  /** Per open container: {isObject ? 1 : 0, state}. */
  private final Deque<int[]> stack = new ArrayDeque<>();
  private boolean lenient;

  public JsonReaderEx(CharSequence in) { this(in, 0); }

  private JsonReaderEx(CharSequence in, int start) {
    this.in = in;
    this.pos = start;
  }

  /**
   * The flag is only handed on to sub-readers and changes no parsing, so unquoted text such as abc
   * peeks as STRING even when not lenient, where the platform reader throws.
   */
  public void setLenient(boolean lenient) { this.lenient = lenient; }

  private void skipWhitespace() {
    while (pos < in.length() && Character.isWhitespace(in.charAt(pos))) pos++;
  }

  private IllegalStateException error(String what) {
    return new IllegalStateException(what + " at " + pos);
  }

  public JsonToken peek() {
    skipWhitespace();
    int[] top = stack.peek();
    if (top == null) {
      return pos >= in.length() ? JsonToken.END_DOCUMENT : valueToken();
    }
    if (pos >= in.length()) throw error("Unterminated JSON");
    char c = in.charAt(pos);
    boolean object = top[0] == 1;
    if (object && top[1] == AFTER_NAME) return valueToken();
    if (c == (object ? '}' : ']')) return object ? JsonToken.END_OBJECT : JsonToken.END_ARRAY;
    if (top[1] == NONEMPTY) {
      if (c != ',') throw error("Expected ','");
      pos++;
      skipWhitespace();
      top[1] = EMPTY;
    }
    return object ? JsonToken.NAME : valueToken();
  }

  private JsonToken valueToken() {
    char c = in.charAt(pos);
    return switch (c) {
      case '{' -> JsonToken.BEGIN_OBJECT;
      case '[' -> JsonToken.BEGIN_ARRAY;
      case '"' -> JsonToken.STRING;
      // The token is picked by the first character alone, so an unquoted foo peeks as BOOLEAN
      // (nextBoolean then gives false) and nope as NULL; the platform reader matches the whole
      // word true, false or null.
      case 't', 'f' -> JsonToken.BOOLEAN;
      case 'n' -> JsonToken.NULL;
      default -> c == '-' || Character.isDigit(c) ? JsonToken.NUMBER : JsonToken.STRING;
    };
  }

  private void expect(JsonToken token) {
    JsonToken actual = peek();
    if (actual != token) throw error("Expected " + token + " but was " + actual);
  }

  private void valueDone() {
    int[] top = stack.peek();
    if (top != null) top[1] = NONEMPTY;
  }

  public boolean hasNext() {
    JsonToken token = peek();
    return token != JsonToken.END_OBJECT && token != JsonToken.END_ARRAY && token != JsonToken.END_DOCUMENT;
  }

  public JsonReaderEx beginObject() {
    expect(JsonToken.BEGIN_OBJECT);
    pos++;
    stack.push(new int[]{1, EMPTY});
    return this;
  }

  public void endObject() {
    expect(JsonToken.END_OBJECT);
    pos++;
    stack.pop();
    valueDone();
  }

  public JsonReaderEx beginArray() {
    expect(JsonToken.BEGIN_ARRAY);
    pos++;
    stack.push(new int[]{0, EMPTY});
    return this;
  }

  public void endArray() {
    expect(JsonToken.END_ARRAY);
    pos++;
    stack.pop();
    valueDone();
  }

  public String nextName() {
    expect(JsonToken.NAME);
    String name = readString();
    skipWhitespace();
    if (pos >= in.length() || in.charAt(pos) != ':') throw error("Expected ':'");
    pos++;
    stack.peek()[1] = AFTER_NAME;
    return name;
  }

  /** The next name of the object, or null at its end. */
  public String nextNameOrNull() {
    return peek() == JsonToken.NAME ? nextName() : null;
  }

  /** Whether the next value is {@code {}} (nothing is read). */
  public boolean nextIsEmptyObject() {
    if (peek() != JsonToken.BEGIN_OBJECT) return false;
    int p = pos + 1;
    while (p < in.length() && Character.isWhitespace(in.charAt(p))) p++;
    return p < in.length() && in.charAt(p) == '}';
  }

  /** A reader of the next value alone; this reader is not moved. */
  public JsonReaderEx subReader() {
    peek();
    JsonReaderEx sub = new JsonReaderEx(in, pos);
    sub.lenient = lenient;
    return sub;
  }

  public String nextString() {
    JsonToken token = peek();
    String value;
    if (token == JsonToken.STRING && in.charAt(pos) == '"') value = readString();
    else if (token == JsonToken.NUMBER || token == JsonToken.BOOLEAN || token == JsonToken.STRING) value = readLiteral();
    else throw error("Expected a string but was " + token);
    valueDone();
    return value;
  }

  public boolean nextBoolean() {
    expect(JsonToken.BOOLEAN);
    String literal = readLiteral();
    valueDone();
    return Boolean.parseBoolean(literal);
  }

  public void nextNull() {
    expect(JsonToken.NULL);
    readLiteral();
    valueDone();
  }

  public double nextDouble() {
    double value = Double.parseDouble(peek() == JsonToken.STRING ? readString() : readLiteral());
    valueDone();
    return value;
  }

  public long nextLong() {
    long value = Long.parseLong(peek() == JsonToken.STRING ? readString() : readLiteral());
    valueDone();
    return value;
  }

  /**
   * A number with a fraction, such as 1.0, throws NumberFormatException here, while the platform
   * reader returns 1 because the value is whole; nextLong behaves the same way.
   */
  public int nextInt() {
    int value = Integer.parseInt(peek() == JsonToken.STRING ? readString() : readLiteral());
    valueDone();
    return value;
  }

  public void skipValue() {
    JsonToken token = peek();
    switch (token) {
      case NAME -> nextName();
      case BEGIN_OBJECT, BEGIN_ARRAY -> {
        int depth = 0;
        do {
          char c = in.charAt(pos);
          if (c == '"') {
            readString();
            continue;
          }
          if (c == '{' || c == '[') depth++;
          else if (c == '}' || c == ']') depth--;
          pos++;
        }
        while (depth > 0 && pos < in.length());
        valueDone();
      }
      case STRING, NUMBER, BOOLEAN, NULL -> nextString0();
      default -> throw error("Cannot skip " + token);
    }
  }

  private void nextString0() {
    if (in.charAt(pos) == '"') readString();
    else readLiteral();
    valueDone();
  }

  private String readLiteral() {
    int start = pos;
    while (pos < in.length() && ",:}] \t\r\n".indexOf(in.charAt(pos)) < 0) pos++;
    return in.subSequence(start, pos).toString();
  }

  private String readString() {
    pos++; // the opening quote
    StringBuilder sb = new StringBuilder();
    while (pos < in.length()) {
      char c = in.charAt(pos++);
      if (c == '"') return sb.toString();
      if (c != '\\') {
        sb.append(c);
        continue;
      }
      char e = in.charAt(pos++);
      switch (e) {
        case 'n' -> sb.append('\n');
        case 't' -> sb.append('\t');
        case 'r' -> sb.append('\r');
        case 'b' -> sb.append('\b');
        case 'f' -> sb.append('\f');
        case 'u' -> {
          sb.append((char)Integer.parseInt(in.subSequence(pos, pos + 4).toString(), 16));
          pos += 4;
        }
        default -> sb.append(e);
      }
    }
    throw error("Unterminated string");
  }

  /**
   * Closing does nothing and the reader stays usable, whereas the platform reader throws
   * IllegalStateException on any read after close.
   */
  @Override
  public void close() { }
}
