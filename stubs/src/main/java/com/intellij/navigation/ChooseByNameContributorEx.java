// Stand-in for the host platform: only what this project calls.
package com.intellij.navigation;

import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.Processor;
import com.intellij.util.indexing.FindSymbolParameters;
import com.intellij.util.indexing.IdFilter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Gives the names "go to class/symbol" offers, and the items of a chosen name. */
public interface ChooseByNameContributorEx {
  void processNames(@NotNull Processor<? super String> processor, @NotNull GlobalSearchScope scope, @Nullable IdFilter filter);

  void processElementsWithName(@NotNull String name, @NotNull Processor<? super NavigationItem> processor,
                               @NotNull FindSymbolParameters parameters);
}
