// Stand-in for the host platform: only what this project calls.
package com.intellij.util.indexing;

import com.intellij.openapi.project.Project;
import com.intellij.psi.search.GlobalSearchScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** What "go to class/symbol" looks for: the typed pattern, the name part of it, where to look. */
public class FindSymbolParameters {
  private final String myCompletePattern;
  private final String myLocalPatternName;
  private final GlobalSearchScope mySearchScope;
  private final IdFilter myIdFilter;

  public FindSymbolParameters(@NotNull String pattern, @NotNull String name, @NotNull GlobalSearchScope scope) {
    this(pattern, name, scope, null);
  }

  public FindSymbolParameters(@NotNull String pattern, @NotNull String name, @NotNull GlobalSearchScope scope, @Nullable IdFilter idFilter) {
    myCompletePattern = pattern;
    myLocalPatternName = name;
    mySearchScope = scope;
    myIdFilter = idFilter;
  }

  public @NotNull String getCompletePattern() { return myCompletePattern; }
  public @NotNull String getLocalPatternName() { return myLocalPatternName; }
  public @NotNull GlobalSearchScope getSearchScope() { return mySearchScope; }
  public @Nullable IdFilter getIdFilter() { return myIdFilter; }
  public @NotNull Project getProject() { return mySearchScope.getProject(); }
}
