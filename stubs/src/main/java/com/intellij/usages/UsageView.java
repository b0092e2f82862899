// Stand-in for the host platform: only what this project calls.
package com.intellij.usages;

import org.jetbrains.annotations.NotNull;

import java.util.Set;

/** A list of usages, filtered and grouped by the registered rules. */
public interface UsageView {
  void appendUsage(@NotNull Usage usage);

  /** The usages the view holds (the filtered-out ones too). */
  @NotNull Set<Usage> getUsages();
}
