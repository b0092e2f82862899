// Stand-in for the host platform: only what this project calls.
package com.intellij.lang.injection;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

import java.util.List;

/** Injects languages into hosts of the element classes it names, through the registrar. */
public interface MultiHostInjector {
  void getLanguagesToInject(@NotNull MultiHostRegistrar registrar, @NotNull PsiElement context);

  @NotNull List<? extends Class<? extends PsiElement>> elementsToInjectIn();
}
