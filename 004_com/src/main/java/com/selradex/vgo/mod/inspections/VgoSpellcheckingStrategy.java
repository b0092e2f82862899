/*
 * Turns off spellchecking for plain-text elements of files named go.sum: isMyContext claims only
 * those elements, and getTokenizer hands back the empty tokenizer, so no words in them are
 * checked.
 */
package com.selradex.vgo.mod.inspections;

import com.intellij.openapi.project.DumbAware;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiPlainText;
import com.intellij.spellchecker.tokenizer.SpellcheckingStrategy;
import com.intellij.spellchecker.tokenizer.Tokenizer;

import org.jetbrains.annotations.NotNull;

public final class VgoSpellcheckingStrategy extends SpellcheckingStrategy implements DumbAware {

  @Override
  public @NotNull Tokenizer getTokenizer(PsiElement e) {
    return EMPTY_TOKENIZER;
  }

  @Override
  public boolean isMyContext(@NotNull PsiElement element) {
    if (element instanceof PsiPlainText) {
      PsiFile file = element.getContainingFile();
      // An element with no containing file gives a null name here, and the equals check then
      // returns false.
      return "go.sum".equals(file == null ? null : file.getName());
    }
    return false;
  }
}
