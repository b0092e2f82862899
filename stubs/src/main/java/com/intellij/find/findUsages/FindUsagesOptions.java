// Stand-in for the host platform: only what this project calls.
package com.intellij.find.findUsages;

import com.intellij.openapi.project.Project;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.SearchRequestCollector;
import com.intellij.psi.search.SearchScope;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** What a find-usages run looks for and where. */
public class FindUsagesOptions implements Cloneable {
  public @NotNull SearchScope searchScope;
  public boolean isSearchForTextOccurrences = true;
  public boolean isUsages = true;
  public @Nullable SearchRequestCollector fastTrack;

  public FindUsagesOptions(@NotNull Project project) {
    this(GlobalSearchScope.allScope(project));
  }

  public FindUsagesOptions(@NotNull SearchScope searchScope) {
    this.searchScope = searchScope;
  }

  @Override
  public FindUsagesOptions clone() {
    try {
      return (FindUsagesOptions)super.clone();
    }
    catch (CloneNotSupportedException e) {
      throw new IllegalStateException(e);
    }
  }
}
