// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.daemon;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

/** The gutter icon's navigate action; there is no gutter here, so the marker is returned as it is. */
public final class NavigateAction {
  private NavigateAction() { }

  public static @NotNull <T extends PsiElement> LineMarkerInfo<T> setNavigateAction(@NotNull LineMarkerInfo<T> info,
                                                                                   @NotNull String text,
                                                                                   String originalActionId) {
    return info;
  }
}
