/*
 * Injects shell-language support into comments flagged with go:generate, so the command after the
 * flag is edited as shell script. The injected range runs from one character past the flag to the
 * end of the host text.
 */
package com.selradex.sh;

import com.selradex.psi.impl.GoPsiUtil;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.InjectedLanguagePlaces;
import com.intellij.psi.LanguageInjector;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.sh.ShLanguage;

import org.jetbrains.annotations.NotNull;

final class GoGenerateInjector implements LanguageInjector {
  private static final String FLAG = "go:generate";

  @Override
  public void getLanguagesToInject(@NotNull PsiLanguageInjectionHost host, @NotNull InjectedLanguagePlaces injectionPlacesRegistrar) {
    if (GoPsiUtil.isFlaggedComment(host, FLAG)) {
      int indexOfFlag = host.getText().indexOf(FLAG);

      // skip the flag and the single separator after it
      int injectAfterFlag = indexOfFlag + FLAG.length() + 1;
      // A flag at the very end of the text, or followed only by the separator, leaves nothing to
      // inject, so no place is registered.
      if (injectAfterFlag < host.getTextLength()) {
        injectionPlacesRegistrar.addPlace(ShLanguage.INSTANCE, TextRange.create(injectAfterFlag, host.getTextLength()), "", "");
      }
    }
  }
}
