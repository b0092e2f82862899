// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.highlighting;

import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Gives the handler that highlights the usages at the caret; registered under com.intellij.highlightUsagesHandlerFactory. */
public interface HighlightUsagesHandlerFactory {
  @Nullable HighlightUsagesHandlerBase<?> createHighlightUsagesHandler(@NotNull Editor editor, @NotNull PsiFile file);
}
