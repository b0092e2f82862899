package com.selradex.vgo;

import com.selradex.vgo.project.VgoModule;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A folder with a go.mod (or go.work) and the module found there; no module means the folder is no
 * module (any more), so the registry drops it.
 */
public final class VgoRootToModule extends Pair<VirtualFile, VgoModule> {
  public VgoRootToModule(@NotNull VirtualFile root, @Nullable VgoModule module) {
    super(root, module);
  }

  @NotNull
  public VirtualFile getRoot() {
    return getFirst();
  }

  @Nullable
  public VgoModule getModule() {
    return getSecond();
  }

  @Override
  public String toString() {
    return getRoot().getPath() + " -> " + getModule();
  }
}
