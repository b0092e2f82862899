// Stand-in for the host platform: only what this project calls.
package com.intellij.formatting;

import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import org.jetbrains.annotations.NotNull;

/** The blocks of a file, ready for the formatter. */
public interface FormattingModel {
  @NotNull Block getRootBlock();

  @NotNull PsiFile getFile();

  @NotNull CodeStyleSettings getSettings();
}
