// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.daemon.impl.analysis;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

/** Setting how much of a file is highlighted. */
public final class HighlightLevelUtil {
  private HighlightLevelUtil() { }

  /** Sets the highlighting of the root's file (kept per file by {@link HighlightingSettingsPerFile}). */
  public static void forceRootHighlighting(@NotNull PsiElement root, @NotNull FileHighlightingSetting level) {
    HighlightingSettingsPerFile.getInstance(root.getProject()).setHighlightingSettingForRoot(root, level);
  }
}
