// Stand-in for the host platform: only what this project calls.
package com.intellij.usages.impl;

import com.intellij.usages.Usage;
import com.intellij.usages.UsageView;
import org.jetbrains.annotations.NotNull;

import java.util.Collection;
import java.util.concurrent.CompletableFuture;

/** A usage view that takes usages in bulk and reports when it is done searching. */
public interface UsageViewEx extends UsageView {
  @NotNull CompletableFuture<?> appendUsagesInBulk(@NotNull Collection<? extends Usage> usages);

  void waitForUpdateRequestsCompletion();

  void setSearchInProgress(boolean searchInProgress);
}
