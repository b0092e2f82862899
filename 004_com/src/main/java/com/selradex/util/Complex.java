package com.selradex.util;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A complex constant of Go, {@code re + im i}, with both parts as doubles. A negative zero part is kept as zero, so
 * {@code -(0+1i)} equals {@code 0-1i}.
 */
public record Complex(double re, double im) implements Comparable<Complex> {
  public Complex {
    re += 0.0;
    im += 0.0;
  }

  /** {@code complex(re, im)}: null when either part is unknown. */
  @Contract("null, _ -> null; _, null -> null")
  public static @Nullable Complex of(@Nullable Double re, @Nullable Double im) {
    return re != null && im != null ? new Complex(re, im) : null;
  }

  public @NotNull Complex add(@NotNull Complex o) {
    return new Complex(re + o.re, im + o.im);
  }

  public @NotNull Complex multiply(@NotNull Complex o) {
    return new Complex(re * o.re - im * o.im, re * o.im + im * o.re);
  }

  /** The quotient, or null for a zero divisor (a constant division by zero is an error in Go). */
  public @Nullable Complex divide(@NotNull Complex o) {
    double d = o.re * o.re + o.im * o.im;
    if (d == 0) return null;
    return new Complex((re * o.re + im * o.im) / d, (im * o.re - re * o.im) / d);
  }

  /** Complex numbers have no order in Go; this one (real part first) only keeps sorting stable. */
  @Override
  public int compareTo(@NotNull Complex o) {
    int byRe = Double.compare(re, o.re);
    return byRe != 0 ? byRe : Double.compare(im, o.im);
  }

  /** The form Go prints: {@code (1+2i)}. */
  @Override
  public @NotNull String toString() {
    return "(" + re + (im < 0 || Double.isNaN(im) ? "" : "+") + im + "i)";
  }
}
