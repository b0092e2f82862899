// Stand-in for the host platform: only what this project calls.
package com.intellij.lang;

import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;

/** Removes and orders a file's imports ({@code <lang.importOptimizer language=… implementationClass=…/>}). */
public interface ImportOptimizer {
  boolean supports(@NotNull PsiFile file);

  /** Works out what to change now and returns the change, run later under a write action. */
  @NotNull Runnable processFile(@NotNull PsiFile file);
}
