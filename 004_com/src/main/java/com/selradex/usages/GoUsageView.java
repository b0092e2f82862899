/*
 * Extends the platform usage view with a refactoring mode, in which the Go comment-hiding rule is
 * removed from the active filtering rules whatever the user setting says. markAsRefactoring
 * switches the mode on and publishes RULES_CHANGED so rules are re-read. The filter toggle checks
 * isRefactoring to hide itself while the mode is on.
 */
package com.selradex.usages;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Factory;
import com.intellij.usages.UsageSearcher;
import com.intellij.usages.UsageTarget;
import com.intellij.usages.UsageView;
import com.intellij.usages.UsageViewPresentation;
import com.intellij.usages.impl.UsageViewImpl;
import com.intellij.usages.rules.UsageFilteringRule;
import com.intellij.usages.rules.UsageFilteringRuleProvider;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import kotlinx.coroutines.CoroutineScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoUsageView extends UsageViewImpl {
  /**
   * The mode is off by default and changes only through setRefactoring, which markAsRefactoring
   * calls with true.
   */
  private boolean myRefactoring;

  public GoUsageView(@NotNull Project project,
                     @NotNull CoroutineScope coroutineScope,
                     @NotNull UsageViewPresentation presentation,
                     UsageTarget @NotNull [] targets,
                     @Nullable Factory<? extends UsageSearcher> usageSearcherFactory) {
    super(project, coroutineScope, presentation, targets, usageSearcherFactory);
  }

  public boolean isRefactoring() {
    return myRefactoring;
  }

  public void setRefactoring(boolean refactoring) {
    myRefactoring = refactoring;
  }

  @Override
  protected UsageFilteringRule @NotNull [] getActiveFilteringRules(Project project) {
    UsageFilteringRule[] rules = super.getActiveFilteringRules(project);
    // The rule is removed by identity, which works because the provider hands out a single shared
    // rule instance. All other rules from the superclass are kept.
    if (myRefactoring) {
      // usages in comments are never hidden while refactoring
      UsageFilteringRule[] result = 
        ContainerUtil.filter(rules, rule -> rule != GoUsageFilteringRuleProvider.HIDE_USAGES_IN_COMMENTS_RULE).toArray(UsageFilteringRule.EMPTY_ARRAY);
      return result;
    }

    return rules;
  }

  public static void markAsRefactoring(@NotNull UsageView usageView) {
    // A view that is not a GoUsageView is left unchanged, and no message is sent.
    GoUsageView goUsageView = ObjectUtils.tryCast(usageView, GoUsageView.class);
    if (goUsageView != null) {
      goUsageView.setRefactoring(true);
      // The message is published after the flag is set, so rules re-read in response already
      // exclude the comment filter.
      goUsageView.getProject().getMessageBus().syncPublisher(UsageFilteringRuleProvider.RULES_CHANGED).run();
    }
  }
}
