// Stand-in for the host platform: only what this project calls.
package com.intellij.formatting;

import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import org.jetbrains.annotations.NotNull;

public final class FormattingModelProvider {
  private FormattingModelProvider() { }

  public static @NotNull FormattingModel createFormattingModelForPsiFile(@NotNull PsiFile file, @NotNull Block rootBlock,
                                                                         @NotNull CodeStyleSettings settings) {
    // Unlike the platform's PSI-based model, this one only returns its three arguments.
    return new FormattingModel() {
      @Override public @NotNull Block getRootBlock() { return rootBlock; }

      @Override public @NotNull PsiFile getFile() { return file; }

      @Override public @NotNull CodeStyleSettings getSettings() { return settings; }
    };
  }
}
