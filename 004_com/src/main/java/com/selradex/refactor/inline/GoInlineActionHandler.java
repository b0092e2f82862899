package com.selradex.refactor.inline;

import com.selradex.GoLanguage;
import com.intellij.lang.Language;
import com.intellij.lang.refactoring.InlineActionHandler;

/** The base of the Go inline refactorings: each serves Go code only. */
public abstract class GoInlineActionHandler extends InlineActionHandler {
  @Override
  public boolean isEnabledForLanguage(Language language) {
    return language == GoLanguage.INSTANCE;
  }
}
