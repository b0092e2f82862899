// Stand-in for the host platform: only what this project calls.
package com.intellij.usages.rules;

import com.intellij.usages.Usage;
import com.intellij.usages.UsageGroup;
import com.intellij.usages.UsageTarget;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Puts a usage under a group node. */
public interface UsageGroupingRule {
  default @Nullable UsageGroup getParentGroupFor(@NotNull Usage usage, @NotNull UsageTarget @NotNull [] targets) {
    return null;
  }

  /** Rules of lower rank group first. */
  default int getRank() {
    return Integer.MAX_VALUE;
  }
}
