/*
 * Turns Go version text into a major/minor pair and answers feature questions by comparing that
 * pair with fixed release constants. fromText reads an optional "go" prefix and two digit runs
 * from the start of the trimmed text, ignoring any patch number or suffix. Text it cannot read
 * becomes GO_DEVEL, whose components are Integer.MAX_VALUE, so it sorts after every release. Most
 * supports/has checks go through isAtLeast and compareTo, while the two requiresExperiment checks
 * match exactly one release through equals.
 */
package com.selradex.sdk;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The language version of a Go SDK, "major.minor" (1.19 for go1.19.8); a development build is newer than any release.
 */
public final class GoSdkVersion implements Comparable<GoSdkVersion> {
  /**
   * Anchored with ^, so find() only matches at the start: "go1.21rc2" gives groups "1" and "21",
   * while "1" alone or "devel go1.22" does not match.
   */
  private static final Pattern VERSION = Pattern.compile("^(?:go)?(\\d+)\\.(\\d+)");

  public static final GoSdkVersion GO_1_11 = new GoSdkVersion(1, 11);
  public static final GoSdkVersion GO_1_13 = new GoSdkVersion(1, 13);
  public static final GoSdkVersion GO_1_15 = new GoSdkVersion(1, 15);
  public static final GoSdkVersion GO_1_16 = new GoSdkVersion(1, 16);
  public static final GoSdkVersion GO_1_17 = new GoSdkVersion(1, 17);
  public static final GoSdkVersion GO_1_18 = new GoSdkVersion(1, 18);
  public static final GoSdkVersion GO_1_19 = new GoSdkVersion(1, 19);
  public static final GoSdkVersion GO_1_20 = new GoSdkVersion(1, 20);
  public static final GoSdkVersion GO_1_21 = new GoSdkVersion(1, 21);
  public static final GoSdkVersion GO_1_22 = new GoSdkVersion(1, 22);
  public static final GoSdkVersion GO_1_23 = new GoSdkVersion(1, 23);
  public static final GoSdkVersion GO_1_24 = new GoSdkVersion(1, 24);
  public static final GoSdkVersion GO_1_25 = new GoSdkVersion(1, 25);
  /**
   * Because both parts are Integer.MAX_VALUE, isAtLeast returns true for every other constant.
   */
  public static final GoSdkVersion GO_DEVEL = new GoSdkVersion(Integer.MAX_VALUE, Integer.MAX_VALUE);

  private final int myMajor;
  private final int myMinor;

  /**
   * Instances come only from the constants and fromText, so the "1.13" read by fromText is a
   * separate object equal to GO_1_13.
   */
  private GoSdkVersion(int major, int minor) {
    myMajor = major;
    myMinor = minor;
  }

  /** The version of a text like "1.19", "1.19.8" or "go1.21rc2"; anything else (e.g. "devel …") is GO_DEVEL. */
  public static @NotNull GoSdkVersion fromText(@Nullable String text) {
    // Null text has no matcher and yields GO_DEVEL, and trimming lets "  1.20\n" match.
    Matcher m = text == null ? null : VERSION.matcher(text.trim());
    if (m == null || !m.find()) return GO_DEVEL;
    try {
      // parseInt throws for a digit run too long for an int, such as "99999999999.1", and that
      // case also falls back to GO_DEVEL.
      return new GoSdkVersion(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)));
    }
    catch (NumberFormatException e) {
      return GO_DEVEL;
    }
  }

  public int getMajor() { return myMajor; }

  public int getMinor() { return myMinor; }

  public boolean isAtLeast(@NotNull GoSdkVersion other) { return compareTo(other) >= 0; }

  public boolean isLessThan(@NotNull GoSdkVersion other) { return compareTo(other) < 0; }

  public boolean supportsSignedShift() { return isAtLeast(GO_1_13); }

  public boolean supportsErrorsIsAndErrorsAs() { return isAtLeast(GO_1_13); }

  public boolean supportsDigitSeparator() { return isAtLeast(GO_1_13); }

  public boolean supportsBinaryDigits() { return isAtLeast(GO_1_13); }

  public boolean supportsOctalPrefix() { return isAtLeast(GO_1_13); }

  public boolean supportsHexFloats() { return isAtLeast(GO_1_13); }

  public boolean supportsFuzzing() { return isAtLeast(GO_1_18); }

  public boolean supportsOverlayFiles() { return isAtLeast(GO_1_16); }

  public boolean supportsSliceToArrayPointerConversion() { return isAtLeast(GO_1_17); }

  public boolean supportsGenerics() { return isAtLeast(GO_1_18); }

  public boolean supportsSliceToArrayConversion() { return isAtLeast(GO_1_20); }

  public boolean supportsMultiErrors() { return isAtLeast(GO_1_20); }

  public boolean hasPerIterationScopeLoopVar() { return isAtLeast(GO_1_22); }

  public boolean supportsRangeOverInt() { return isAtLeast(GO_1_22); }

  public boolean supportsRangeOverFunc() { return isAtLeast(GO_1_23); }

  /** Go 1.22 has range-over-func only behind GOEXPERIMENT=rangefunc. */
  public boolean requiresExperimentForRangeOverFunc() { return equals(GO_1_22); }

  public boolean supportsGenericTypeAliases() { return isAtLeast(GO_1_24); }

  /** runtime.AddCleanup came with Go 1.24. */
  public boolean hasRuntimeAddCleanup() { return isAtLeast(GO_1_24); }

  /** Go 1.21 infers type arguments also from the function type a generic function is assigned to. */
  public boolean supportsReverseTypeInference() { return isAtLeast(GO_1_21); }

  /** Go 1.23 has generic type aliases only behind GOEXPERIMENT=aliastypeparams. */
  public boolean requiresExperimentForGenericTypeAliases() { return equals(GO_1_23); }

  @Override
  public int compareTo(@NotNull GoSdkVersion o) {
    // Majors are compared first, so 2.0 sorts above 1.99 even though its minor is smaller;
    // Integer.compare keeps the MAX_VALUE parts of GO_DEVEL from overflowing as a subtraction
    // would.
    return myMajor != o.myMajor ? Integer.compare(myMajor, o.myMajor) : Integer.compare(myMinor, o.myMinor);
  }

  @Override
  public boolean equals(Object o) {
    // Equality is by value, which is what lets equals(GO_1_22) be true for a version parsed from
    // "go1.22.5".
    return o instanceof GoSdkVersion v && v.myMajor == myMajor && v.myMinor == myMinor;
  }

  @Override
  public int hashCode() { return myMajor * 31 + myMinor; }

  @Override
  public String toString() { return this == GO_DEVEL || equals(GO_DEVEL) ? "devel" : myMajor + "." + myMinor; }
}
