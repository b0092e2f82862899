// Stand-in for the host platform: only what this project calls.
package com.intellij.usages.rules;

import com.intellij.usages.Usage;
import com.intellij.usages.UsageTarget;
import org.jetbrains.annotations.NotNull;

/** Decides whether a usage view shows a usage. */
public interface UsageFilteringRule {
  UsageFilteringRule[] EMPTY_ARRAY = new UsageFilteringRule[0];

  default boolean isVisible(@NotNull Usage usage, @NotNull UsageTarget @NotNull [] targets) {
    return true;
  }
}
