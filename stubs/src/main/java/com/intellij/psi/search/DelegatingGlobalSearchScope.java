// Stand-in for the host platform: only what this project calls.
package com.intellij.psi.search;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;

/** A scope that answers as the scope it delegates to. */
public class DelegatingGlobalSearchScope extends GlobalSearchScope {
  protected final GlobalSearchScope myBaseScope;

  public DelegatingGlobalSearchScope(@NotNull GlobalSearchScope baseScope) {
    super(baseScope.getProject());
    myBaseScope = baseScope;
  }

  /** For a subclass that gives its delegate through {@link #getDelegate()}. */
  protected DelegatingGlobalSearchScope(@NotNull Project project) {
    super(project);
    myBaseScope = null;
  }

  public @NotNull GlobalSearchScope getDelegate() { return myBaseScope; }

  @Override
  public boolean contains(@NotNull VirtualFile file) { return getDelegate().contains(file); }

  @Override
  public int compare(@NotNull VirtualFile file1, @NotNull VirtualFile file2) { return getDelegate().compare(file1, file2); }

  @Override
  public boolean isSearchInLibraries() { return getDelegate().isSearchInLibraries(); }

  @Override
  public @NotNull String getDisplayName() { return getDelegate().getDisplayName(); }
}
