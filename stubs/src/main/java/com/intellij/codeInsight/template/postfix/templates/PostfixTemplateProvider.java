// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.template.postfix.templates;

import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;

import java.util.Set;

/** The postfix templates of a language ({@code <codeInsight.template.postfixTemplateProvider language=… implementationClass=…/>}). */
public interface PostfixTemplateProvider {
  @NotNull Set<PostfixTemplate> getTemplates();

  default @NotNull String getId() {
    return getClass().getName();
  }

  default @NotNull String getPresentableName() {
    return getId();
  }

  boolean isTerminalSymbol(char currentChar);

  void preExpand(@NotNull PsiFile file, @NotNull Editor editor);

  void afterExpand(@NotNull PsiFile file, @NotNull Editor editor);

  @NotNull PsiFile preCheck(@NotNull PsiFile copyFile, @NotNull Editor realEditor, int currentOffset);
}
