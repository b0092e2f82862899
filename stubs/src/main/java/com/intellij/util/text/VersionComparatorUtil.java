// Stand-in for the host platform: only what this project calls.
package com.intellij.util.text;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Compares version strings piece by piece: numbers as numbers ("1.10" after "1.9"), other pieces as text. */
public final class VersionComparatorUtil {
  private static final Pattern PIECE = Pattern.compile("\\d+|[^\\d.\\-_ ]+");

  public static final Comparator<String> COMPARATOR = VersionComparatorUtil::compare;

  private VersionComparatorUtil() { }

  public static int compare(String v1, String v2) {
    if (v1 == null) return v2 == null ? 0 : -1;
    if (v2 == null) return 1;
    List<String> a = pieces(v1);
    List<String> b = pieces(v2);
    for (int i = 0; i < Math.max(a.size(), b.size()); i++) {
      String x = i < a.size() ? a.get(i) : null;
      String y = i < b.size() ? b.get(i) : null;
      if (x == null) return isNumber(y) ? -1 : 1;   // "1.2" < "1.2.1", but "1.2" > "1.2beta1"
      if (y == null) return isNumber(x) ? 1 : -1;
      int result;
      if (isNumber(x) && isNumber(y)) result = new java.math.BigInteger(x).compareTo(new java.math.BigInteger(y));
      else if (isNumber(x)) result = 1;
      else if (isNumber(y)) result = -1;
      else result = x.compareToIgnoreCase(y);
      if (result != 0) return result;
    }
    return 0;
  }

  private static boolean isNumber(String piece) { return !piece.isEmpty() && Character.isDigit(piece.charAt(0)); }

  private static List<String> pieces(String version) {
    List<String> result = new ArrayList<>();
    Matcher m = PIECE.matcher(version);
    while (m.find()) result.add(m.group());
    return result;
  }
}
