// Stand-in for the host platform: only what this project calls.
package com.intellij.psi.templateLanguages;

import com.intellij.lang.Language;
import com.intellij.psi.FileViewProvider;
import org.jetbrains.annotations.NotNull;

/** The view of a file in a template language: the template language over a data language. */
public interface TemplateLanguageFileViewProvider extends FileViewProvider {
  @NotNull Language getTemplateDataLanguage();
}
