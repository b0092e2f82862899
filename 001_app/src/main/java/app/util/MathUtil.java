package app.util;

/**
 * Small numeric helpers.
 */
public final class MathUtil {
  private MathUtil() {
  }

  /** -1, 0 or 1 as a is less than, equal to or greater than b. */
  public static int compare(double a, double b) {
    return a < b ? -1 : a > b ? 1 : 0;
  }
}
