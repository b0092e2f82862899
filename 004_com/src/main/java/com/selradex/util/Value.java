package com.selradex.util;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Arrays;

/**
 * The value of a Go constant expression, as the evaluator folds it: an integer ({@link Long}, or {@link BigInteger}
 * when an untyped constant outgrows 64 bits), a float ({@link Double}), a {@link Complex}, a string, a bool, or the
 * bytes the debugger reads ({@link ByteArray}).
 * <p>
 * Integers of every Java width are kept as a Long, so {@code Value.of(1)} equals the value of the literal {@code 1}.
 * Arithmetic follows the untyped constant rules: integer op float gives a float, anything op complex gives a complex,
 * and integer arithmetic never overflows. An operation that has no constant result in Go (a division by zero, a
 * shift of a non-integer, a bit operation on floats, mixing strings and numbers) gives null.
 */
public final class Value<T extends Comparable<?>> implements Comparable<Value<?>> {
  private static final BigInteger LONG_MIN = BigInteger.valueOf(Long.MIN_VALUE);
  private static final BigInteger LONG_MAX = BigInteger.valueOf(Long.MAX_VALUE);
  /** A larger left shift is refused rather than building a huge number. */
  private static final int MAX_SHIFT = 10_000;

  private static final int INTEGER = 0;
  private static final int FLOAT = 1;
  private static final int COMPLEX = 2;
  private static final int OTHER = 3;

  private final Comparable<?> myValue;

  private Value(@NotNull Comparable<?> value) {
    myValue = value;
  }

  /** The value of a constant: null for null, and for a float or complex part that is infinite or not a number. */
  @Contract("null -> null")
  public static <T extends Comparable<?>> @Nullable Value<T> of(@Nullable T value) {
    Comparable<?> normalized = normalize(value);
    return normalized != null ? new Value<>(normalized) : null;
  }

  /** The value as a double, or null when {@code value} is null or not an integer or float. */
  public static @Nullable Double getDouble(@Nullable Value<?> value) {
    return value != null ? value.getDouble() : null;
  }

  private static @Nullable Comparable<?> normalize(@Nullable Comparable<?> value) {
    if (value instanceof Integer || value instanceof Short || value instanceof Byte) return ((Number)value).longValue();
    if (value instanceof BigInteger big) return big.compareTo(LONG_MIN) >= 0 && big.compareTo(LONG_MAX) <= 0 ? (Comparable<?>)big.longValue() : big;
    if (value instanceof Float f) return normalize(f.doubleValue());
    if (value instanceof Double d) return Double.isFinite(d) ? d + 0.0 : null;
    if (value instanceof Complex c) return Double.isFinite(c.re()) && Double.isFinite(c.im()) ? c : null;
    if (value instanceof Character c) return (long)c.charValue();
    return value;
  }

  /** The value as it is kept (integers as Long or BigInteger). */
  public @NotNull Comparable<?> getValue() {
    return myValue;
  }

  /** An integer that fits in 64 bits, else null (also for floats, even integral ones). */
  public @Nullable Long getInteger() {
    return myValue instanceof Long l ? l : null;
  }

  /** An integer (Long or BigInteger) or a float, else null. */
  public @Nullable Number getNumber() {
    return kind() <= FLOAT ? (Number)myValue : null;
  }

  /** An integer or a float as a double, else null. */
  public @Nullable Double getDouble() {
    return kind() <= FLOAT ? ((Number)myValue).doubleValue() : null;
  }

  /** A complex value; an integer or a float gives a complex with a zero imaginary part. */
  public @Nullable Complex getComplex() {
    if (myValue instanceof Complex c) return c;
    Double d = getDouble();
    return d != null ? new Complex(d, 0) : null;
  }

  public @Nullable String getString() {
    return myValue instanceof String s ? s : null;
  }

  public @Nullable Boolean getBool() {
    return myValue instanceof Boolean b ? b : null;
  }

  public byte @Nullable [] getBytes() {
    return myValue instanceof ByteArray bytes ? bytes.getBytes() : null;
  }

  /** {@code l + r}: a sum, or for two strings their concatenation. */
  public @Nullable Value<?> add(@NotNull Value<?> r) {
    if (myValue instanceof String l && r.myValue instanceof String s) return of(l + s);
    return switch (commonKind(r)) {
      case INTEGER -> of(bigInteger().add(r.bigInteger()));
      case FLOAT -> of(getDouble() + r.getDouble());
      case COMPLEX -> of(getComplex().add(r.getComplex()));
      default -> null;
    };
  }

  public @Nullable Value<?> multiply(@NotNull Value<?> r) {
    return switch (commonKind(r)) {
      case INTEGER -> of(bigInteger().multiply(r.bigInteger()));
      case FLOAT -> of(getDouble() * r.getDouble());
      case COMPLEX -> of(getComplex().multiply(r.getComplex()));
      default -> null;
    };
  }

  /**
   * {@code l / r}. With {@code integerDivision} two integers divide truncating toward zero ({@code 7 / 2 == 3});
   * otherwise the division is exact in floats ({@code 7 / 2.0 == 3.5}). A zero divisor gives null.
   */
  public @Nullable Value<?> quotient(@NotNull Value<?> r, boolean integerDivision) {
    int kind = commonKind(r);
    if (kind == INTEGER && integerDivision) {
      BigInteger divisor = r.bigInteger();
      return divisor.signum() != 0 ? of(bigInteger().divide(divisor)) : null;
    }
    if (kind == INTEGER || kind == FLOAT) {
      double divisor = r.getDouble();
      return divisor != 0 ? of(getDouble() / divisor) : null;
    }
    if (kind == COMPLEX) return of(getComplex().divide(r.getComplex()));
    return null;
  }

  /** {@code l % r} of integers, with the sign of {@code l} as in Go; a zero divisor gives null. */
  public @Nullable Value<?> remainder(@NotNull Value<?> r) {
    if (commonKind(r) != INTEGER) return null;
    BigInteger divisor = r.bigInteger();
    return divisor.signum() != 0 ? of(bigInteger().remainder(divisor)) : null;
  }

  public @Nullable Value<?> and(@NotNull Value<?> r) {
    return commonKind(r) == INTEGER ? of(bigInteger().and(r.bigInteger())) : null;
  }

  public @Nullable Value<?> or(@NotNull Value<?> r) {
    return commonKind(r) == INTEGER ? of(bigInteger().or(r.bigInteger())) : null;
  }

  public @Nullable Value<?> xor(@NotNull Value<?> r) {
    return commonKind(r) == INTEGER ? of(bigInteger().xor(r.bigInteger())) : null;
  }

  /** {@code l &^ r}: the bits of {@code l} that are clear in {@code r}. */
  public @Nullable Value<?> notAnd(@NotNull Value<?> r) {
    return commonKind(r) == INTEGER ? of(bigInteger().andNot(r.bigInteger())) : null;
  }

  /**
   * {@code l << r} or, with {@code right}, {@code l >> r} (arithmetic, as for signed integers). The count must be a
   * non-negative integer; a float left operand must be integral, as in {@code 1.0 << 3}.
   */
  public @Nullable Value<?> shift(@NotNull Value<?> r, boolean right) {
    BigInteger l = integral();
    Long count = r.getInteger();
    if (l == null || count == null || count < 0) return null;
    if (right) return of(count > Integer.MAX_VALUE ? BigInteger.valueOf(l.signum() < 0 ? -1 : 0) : l.shiftRight(count.intValue()));
    return count <= MAX_SHIFT ? of(l.shiftLeft(count.intValue())) : null;
  }

  /** {@code !b} of a bool. */
  public @Nullable Value<?> not() {
    return myValue instanceof Boolean b ? of(!b) : null;
  }

  /** Whether the two can be compared: both numbers, both strings, both bools or both byte arrays. */
  public boolean isComparableTo(@NotNull Value<?> r) {
    int kind = kind(), rKind = r.kind();
    if (kind != OTHER && rKind != OTHER) return true;
    return kind == OTHER && rKind == OTHER && myValue.getClass() == r.myValue.getClass();
  }

  /** Numbers compare by value across kinds (complex numbers by real part, then imaginary part); others by their own order. */
  @SuppressWarnings({"unchecked", "rawtypes"})
  @Override
  public int compareTo(@NotNull Value<?> r) {
    int kind = kind(), rKind = r.kind();
    if (kind != OTHER && rKind != OTHER) {
      int common = Math.max(kind, rKind);
      if (common == COMPLEX) return getComplex().compareTo(r.getComplex());
      if (common == INTEGER) return bigInteger().compareTo(r.bigInteger());
      return bigDecimal().compareTo(r.bigDecimal());
    }
    if (kind == OTHER && rKind == OTHER && myValue.getClass() == r.myValue.getClass()) {
      return ((Comparable)myValue).compareTo(r.myValue);
    }
    return Integer.compare(kind, rKind);
  }

  /** Equal constants are equal across numeric kinds: {@code 1}, {@code 1.0} and {@code 1+0i} are one value. */
  @Override
  public boolean equals(Object o) {
    return this == o || o instanceof Value<?> v && canonical().equals(v.canonical());
  }

  @Override
  public int hashCode() {
    return canonical().hashCode();
  }

  /** The Go form of the value: {@code 42}, {@code 2.5}, {@code (1+2i)}, {@code "text"}, {@code true}. */
  @Override
  public @NotNull String toString() {
    if (myValue instanceof String s) return '"' + escape(s) + '"';
    return myValue.toString();
  }

  private int kind() {
    if (myValue instanceof Long || myValue instanceof BigInteger) return INTEGER;
    if (myValue instanceof Double) return FLOAT;
    if (myValue instanceof Complex) return COMPLEX;
    return OTHER;
  }

  private int commonKind(@NotNull Value<?> r) {
    int kind = kind(), rKind = r.kind();
    return kind == OTHER || rKind == OTHER ? OTHER : Math.max(kind, rKind);
  }

  private @NotNull BigInteger bigInteger() {
    return myValue instanceof BigInteger big ? big : BigInteger.valueOf((Long)myValue);
  }

  private @NotNull BigDecimal bigDecimal() {
    return myValue instanceof Double d ? new BigDecimal(d) : new BigDecimal(bigInteger());
  }

  /** The integer this value stands for: an integer, or an integral float; else null. */
  private @Nullable BigInteger integral() {
    int kind = kind();
    if (kind == INTEGER) return bigInteger();
    if (kind == FLOAT) {
      double d = (Double)myValue;
      return d == Math.rint(d) ? new BigDecimal(d).toBigInteger() : null;
    }
    return null;
  }

  private @NotNull Object canonical() {
    Comparable<?> value = myValue instanceof Complex c && c.im() == 0 ? (Comparable<?>)c.re() : myValue;
    if (value instanceof Double d && d == Math.rint(d)) return normalize(new BigDecimal(d).toBigInteger());
    return value;
  }

  private static @NotNull String escape(@NotNull String s) {
    StringBuilder builder = new StringBuilder(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
        case '"' -> builder.append("\\\"");
        case '\\' -> builder.append("\\\\");
        case '\n' -> builder.append("\\n");
        case '\t' -> builder.append("\\t");
        case '\r' -> builder.append("\\r");
        default -> builder.append(c);
      }
    }
    return builder.toString();
  }

  /** Bytes read from a program, such as a {@code []byte} the debugger loads, comparable and equal by content. */
  public static final class ByteArray implements Comparable<ByteArray> {
    private final byte @NotNull [] myBytes;

    public ByteArray(byte @NotNull [] bytes) {
      myBytes = bytes;
    }

    public byte @NotNull [] getBytes() {
      return myBytes;
    }

    @Override
    public int compareTo(@NotNull ByteArray o) {
      return Arrays.compare(myBytes, o.myBytes);
    }

    @Override
    public boolean equals(Object o) {
      return o instanceof ByteArray other && Arrays.equals(myBytes, other.myBytes);
    }

    @Override
    public int hashCode() {
      return Arrays.hashCode(myBytes);
    }

    @Override
    public String toString() {
      return Arrays.toString(myBytes);
    }
  }
}
