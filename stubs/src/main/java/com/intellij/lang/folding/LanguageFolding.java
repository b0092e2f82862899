// Stand-in for the host platform: only what this project calls.
package com.intellij.lang.folding;

import com.intellij.lang.LanguageExtension;

/** The folding builders the descriptors register under lang.foldingBuilder. */
public final class LanguageFolding extends LanguageExtension<FoldingBuilder> {
  public static final LanguageFolding INSTANCE = new LanguageFolding();

  private LanguageFolding() { super("com.intellij.lang.foldingBuilder"); }
}
