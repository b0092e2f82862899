// Stand-in for the host platform: only what this project calls.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;

/** Says which languages are injected into a host; registered with {@code <languageInjector implementation=…/>}. */
public interface LanguageInjector {
  void getLanguagesToInject(@NotNull PsiLanguageInjectionHost host, @NotNull InjectedLanguagePlaces injectionPlacesRegistrar);
}
