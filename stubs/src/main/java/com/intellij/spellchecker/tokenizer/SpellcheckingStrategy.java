// Stand-in for the host platform: only what this project calls.
package com.intellij.spellchecker.tokenizer;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

/**
 * Every element gets the empty tokenizer in this stub, unlike the platform, which tokenizes
 * comments and names.
 */
public class SpellcheckingStrategy {
  public static final Tokenizer<PsiElement> EMPTY_TOKENIZER = new Tokenizer<>() {
    @Override
    public void tokenize(@NotNull PsiElement element, @NotNull TokenConsumer consumer) {
    }
  };

  public @NotNull Tokenizer getTokenizer(PsiElement element) {
    return EMPTY_TOKENIZER;
  }

  public boolean isMyContext(@NotNull PsiElement element) {
    return true;
  }

  public boolean useTextLevelSpellchecking() {
    return false;
  }
}
