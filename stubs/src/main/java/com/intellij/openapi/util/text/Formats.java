// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.util.text;

public final class Formats {
  private Formats() { }

  /** "1 h 2 m 3 s 4 ms" style: the non-zero units from hours down to milliseconds. */
  public static String formatDuration(long millis) {
    if (millis == 0) return "0 ms";
    StringBuilder sb = new StringBuilder();
    long[] sizes = {3_600_000L, 60_000L, 1_000L, 1L};
    String[] units = {"h", "m", "s", "ms"};
    long rest = millis;
    for (int i = 0; i < sizes.length; i++) {
      long n = rest / sizes[i];
      rest %= sizes[i];
      if (n != 0) sb.append(sb.length() == 0 ? "" : " ").append(n).append(' ').append(units[i]);
    }
    return sb.toString();
  }

  public static String formatDuration(java.time.Duration duration) { return formatDuration(duration.toMillis()); }
}
