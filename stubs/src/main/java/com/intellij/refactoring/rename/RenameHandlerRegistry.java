// Stand-in for the host platform: only what this project calls.
package com.intellij.refactoring.rename;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.refactoring.RefactoringActionHandler;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Picks the rename handler for a data context: the first registered one available on it, or null. */
public final class RenameHandlerRegistry {
  private static final RenameHandlerRegistry INSTANCE = new RenameHandlerRegistry();

  public static @NotNull RenameHandlerRegistry getInstance() {
    return INSTANCE;
  }

  public @Nullable RefactoringActionHandler getRenameHandler(@NotNull DataContext dataContext) {
    for (Object handler : com.intellij.idea.PluginDescriptors.extensions("com.intellij.renameHandler")) {
      if (handler instanceof com.intellij.refactoring.rename.inplace.MemberInplaceRenameHandler inplace
          && inplace.isAvailableOnDataContext(dataContext)) return inplace;
    }
    return null;
  }
}
