// Stand-in for the host platform: only what this project calls.
package com.intellij.usages.impl.rules;

/** The ranks of the standard grouping rules, in grouping order. */
public enum UsageGroupingRulesDefaultRanks {
  BEFORE_ALL, NON_CODE, SCOPE, USAGE_TYPE, MODULE, BEFORE_DIRECTORY_STRUCTURE, DIRECTORY_STRUCTURE, BEFORE_FILE_STRUCTURE, FILE_STRUCTURE,
  AFTER_FILE_STRUCTURE;

  public int getAbsoluteRank() {
    return ordinal() * 100;
  }
}
