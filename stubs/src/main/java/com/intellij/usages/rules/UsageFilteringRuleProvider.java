// Stand-in for the host platform: only what this project calls.
package com.intellij.usages.rules;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import com.intellij.usages.UsageView;
import com.intellij.util.messages.Topic;
import org.jetbrains.annotations.NotNull;

/** Gives usage views their filtering rules; registered as {@code <usageFilteringRuleProvider implementation=…/>}. */
public interface UsageFilteringRuleProvider {
  ExtensionPointName<UsageFilteringRuleProvider> EP_NAME = ExtensionPointName.create("com.intellij.usageFilteringRuleProvider");
  /** Published when the active rules change, so open views filter again. */
  Topic<Runnable> RULES_CHANGED = new Topic<>("usage view rules changed", Runnable.class);

  default UsageFilteringRule @NotNull [] getActiveRules(@NotNull Project project) {
    return UsageFilteringRule.EMPTY_ARRAY;
  }

  default AnAction @NotNull [] createFilteringActions(@NotNull UsageView view) {
    return AnAction.EMPTY_ARRAY;
  }
}
