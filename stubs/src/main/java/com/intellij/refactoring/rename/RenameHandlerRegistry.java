// Stand-in for the host platform: only what this project calls.
package com.intellij.refactoring.rename;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.refactoring.RefactoringActionHandler;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Picks the rename handler for a data context; no rename handlers are registered here, so none is picked. */
public final class RenameHandlerRegistry {
  private static final RenameHandlerRegistry INSTANCE = new RenameHandlerRegistry();

  public static @NotNull RenameHandlerRegistry getInstance() {
    return INSTANCE;
  }

  public @Nullable RefactoringActionHandler getRenameHandler(@NotNull DataContext dataContext) {
    return null;
  }
}
