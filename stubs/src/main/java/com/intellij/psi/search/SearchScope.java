// Stand-in for the host platform: only what this project calls.
package com.intellij.psi.search;

import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

/** A set of files (or of PSI elements) to search in. */
public abstract class SearchScope {
  public @NotNull String getDisplayName() {
    return "Scope";
  }

  public abstract boolean contains(@NotNull VirtualFile file);

  public abstract @NotNull SearchScope intersectWith(@NotNull SearchScope scope2);

  public abstract @NotNull SearchScope union(@NotNull SearchScope scope);
}
