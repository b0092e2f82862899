// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.daemon.impl;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;

import java.util.Collection;

/** Puts a pass's highlights into the editor's markup; there is no editor markup here, so nothing is shown. */
public final class BackgroundUpdateHighlightersUtil {
  private BackgroundUpdateHighlightersUtil() {
  }

  public static void setHighlightersToEditor(@NotNull Project project, @NotNull PsiFile psiFile, @NotNull Document document,
                                             int startOffset, int endOffset, @NotNull Collection<? extends HighlightInfo> highlights,
                                             int group) {
  }
}
