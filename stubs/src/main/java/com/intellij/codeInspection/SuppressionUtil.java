// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInspection;

import java.util.regex.Pattern;

/** The "noinspection" comments that suppress inspections, and reading the ids they name. */
public final class SuppressionUtil {
  public static final String SUPPRESS_INSPECTIONS_TAG_NAME = "noinspection";
  public static final String ALL = "ALL";
  /** "noinspection Id1, Id2": group 1 is the list of ids. */
  public static final String COMMON_SUPPRESS_REGEXP =
    "\\s*" + SUPPRESS_INSPECTIONS_TAG_NAME + "\\s+([a-zA-Z_0-9.-]+(\\s*,\\s*[a-zA-Z_0-9.-]+)*)\\s*\\w*";
  public static final String SUPPRESS_IN_LINE_COMMENT_PATTERN = "//" + COMMON_SUPPRESS_REGEXP;
  public static final Pattern SUPPRESS_IN_LINE_COMMENT_PATTERN_COMPILED = Pattern.compile(SUPPRESS_IN_LINE_COMMENT_PATTERN);

  private SuppressionUtil() {
  }

  /** Whether the comma-separated list of ids names the tool, or is "ALL". */
  public static boolean isInspectionToolIdMentioned(String inspectionsList, String inspectionToolID) {
    for (String id : inspectionsList.split("[, ]")) {
      String trimmed = id.trim();
      if (trimmed.equals(inspectionToolID) || trimmed.equals(ALL)) return true;
    }
    return false;
  }
}
