// Stand-in for the host platform: only what this project calls.
package com.intellij.lang.findUsages;

import com.intellij.lang.LanguageExtension;

/** The find-usages providers registered per language (extension point {@code com.intellij.lang.findUsagesProvider}). */
public final class LanguageFindUsages extends LanguageExtension<FindUsagesProvider> {
  public static final LanguageFindUsages INSTANCE = new LanguageFindUsages();

  private LanguageFindUsages() {
    super("com.intellij.lang.findUsagesProvider");
  }
}
