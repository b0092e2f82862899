// Stand-in for the host platform: only what this project calls.
package com.intellij.refactoring.rename;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

/** Remembers what names resolve to before a refactoring, to fix what it would break. */
public abstract class ResolveSnapshotProvider {
  public abstract ResolveSnapshot createSnapshot(PsiElement scope);

  public abstract static class ResolveSnapshot {
    public abstract void apply(@NotNull String name);
  }
}
