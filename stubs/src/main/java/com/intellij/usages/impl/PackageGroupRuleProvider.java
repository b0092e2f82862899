// Stand-in for the host platform: only what this project calls.
package com.intellij.usages.impl;

import com.intellij.openapi.project.Project;
import com.intellij.usages.rules.UsageGroupingRule;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Gives the rule that groups usages by package; registered as {@code <packageGroupRuleProvider implementation=…/>}. */
public interface PackageGroupRuleProvider {
  @Nullable UsageGroupingRule getUsageGroupingRule(@NotNull Project project, boolean isDetachedMode);
}
