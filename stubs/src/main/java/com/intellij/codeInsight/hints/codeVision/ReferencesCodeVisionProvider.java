// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.hints.codeVision;

import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.awt.event.MouseEvent;

/** The usages hint; a click shows the usages in the host's popup, which is not rebuilt here, so it only logs the click. */
public abstract class ReferencesCodeVisionProvider extends CodeVisionProviderBase {
  @Override
  public void handleClick(@NotNull Editor editor, @NotNull PsiElement element, @Nullable MouseEvent event) {
    logClickToFUS(element, "");
  }
}
