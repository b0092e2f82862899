// Stand-in for the host platform: only what this project calls.
package com.intellij.usages.rules;

import com.intellij.usages.Usage;
import com.intellij.usages.UsageTarget;

import org.jetbrains.annotations.NotNull;

/** Hides the usages in import statements when the usage view's "show imports" is off; registered under com.intellij.importFilteringRule. */
public abstract class ImportFilteringRule {
  public boolean isVisible(@NotNull Usage usage, @NotNull UsageTarget @NotNull [] targets) {
    return true;
  }
}
