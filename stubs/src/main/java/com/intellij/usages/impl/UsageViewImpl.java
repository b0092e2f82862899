// Stand-in for the host platform: only what this project calls.
package com.intellij.usages.impl;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Factory;
import com.intellij.usages.Usage;
import com.intellij.usages.UsageSearcher;
import com.intellij.usages.UsageTarget;
import com.intellij.usages.UsageViewPresentation;
import com.intellij.usages.rules.UsageFilteringRule;
import com.intellij.usages.rules.UsageFilteringRuleProvider;
import kotlinx.coroutines.CoroutineScope;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

/** A usage view holding its usages; the tree UI is not built here, the filtering rules are applied on request. */
public class UsageViewImpl implements UsageViewEx {
  private final Project myProject;
  private final UsageViewPresentation myPresentation;
  private final UsageTarget[] myTargets;
  private final Set<Usage> myUsages = Collections.synchronizedSet(new LinkedHashSet<>());
  private volatile boolean mySearchInProgress = true;

  /**
   * This stub ignores the coroutine scope and the searcher factory; the platform keeps them to run
   * background work and to rerun the search.
   */
  public UsageViewImpl(@NotNull Project project, @NotNull CoroutineScope coroutineScope, @NotNull UsageViewPresentation presentation,
                       UsageTarget @NotNull [] targets, @Nullable Factory<? extends UsageSearcher> usageSearcherFactory) {
    myProject = project;
    myPresentation = presentation;
    myTargets = targets;
  }

  public @NotNull Project getProject() {
    return myProject;
  }

  public @NotNull UsageViewPresentation getPresentation() {
    return myPresentation;
  }

  /** The rules of the registered filtering rule providers. */
  protected UsageFilteringRule @NotNull [] getActiveFilteringRules(Project project) {
    List<UsageFilteringRule> rules = new ArrayList<>();
    for (UsageFilteringRuleProvider provider : UsageFilteringRuleProvider.EP_NAME.getExtensionList()) {
      Collections.addAll(rules, provider.getActiveRules(project));
    }
    return rules.toArray(UsageFilteringRule.EMPTY_ARRAY);
  }

  /** The usages the active rules let through. */
  public @NotNull List<Usage> getVisibleUsages() {
    UsageFilteringRule[] rules = getActiveFilteringRules(myProject);
    List<Usage> result = new ArrayList<>();
    synchronized (myUsages) {
      for (Usage usage : myUsages) {
        boolean visible = true;
        for (UsageFilteringRule rule : rules) visible &= rule.isVisible(usage, myTargets);
        if (visible) result.add(usage);
      }
    }
    return result;
  }

  @Override
  public void appendUsage(@NotNull Usage usage) {
    myUsages.add(usage);
  }

  @Override
  public @NotNull Set<Usage> getUsages() {
    synchronized (myUsages) {
      return new LinkedHashSet<>(myUsages);
    }
  }

  @Override
  public @NotNull CompletableFuture<?> appendUsagesInBulk(@NotNull Collection<? extends Usage> usages) {
    myUsages.addAll(usages);
    // Completed at once in this stub; the platform's future completes only after its tree has
    // taken in the usages.
    return CompletableFuture.completedFuture(null);
  }

  /**
   * Returns at once in this stub, as there is no tree to update; the platform's call blocks until
   * pending updates finish.
   */
  @Override
  public void waitForUpdateRequestsCompletion() {
  }

  @Override
  public void setSearchInProgress(boolean searchInProgress) {
    mySearchInProgress = searchInProgress;
  }

  public boolean isSearchInProgress() {
    return mySearchInProgress;
  }
}
