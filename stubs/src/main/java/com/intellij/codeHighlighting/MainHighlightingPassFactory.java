// Stand-in for the host platform: only what this project calls.
package com.intellij.codeHighlighting;

import com.intellij.codeInsight.daemon.impl.HighlightInfoProcessor;
import com.intellij.openapi.editor.Document;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A pass factory whose pass also runs without an editor (over a document, as checks before a commit do). */
public interface MainHighlightingPassFactory extends TextEditorHighlightingPassFactory {
  @Nullable TextEditorHighlightingPass createMainHighlightingPass(@NotNull PsiFile psiFile, @NotNull Document document,
                                                                 @NotNull HighlightInfoProcessor highlightInfoProcessor);
}
