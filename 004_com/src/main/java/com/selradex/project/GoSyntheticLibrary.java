/*
 * Abstract base for Go synthetic libraries that passes an optional id and exclusion condition on
 * to SyntheticLibrary.
 */
package com.selradex.project;

import com.intellij.openapi.roots.SyntheticLibrary;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class GoSyntheticLibrary extends SyntheticLibrary {
  public GoSyntheticLibrary() {
    // With no arguments, both the id and the exclusion condition are null.
    super(null, null);
  }

  public GoSyntheticLibrary(@NotNull @NonNls String id, @Nullable ExcludeFileCondition excludeFileCondition) {
    super(id, excludeFileCondition);
  }
}
