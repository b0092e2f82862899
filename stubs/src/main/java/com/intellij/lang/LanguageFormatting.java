// Stand-in for the host platform: only what this project calls.
package com.intellij.lang;

import com.intellij.formatting.FormattingModelBuilder;

/** The formatting model builders the descriptors register under lang.formatter. */
public final class LanguageFormatting extends LanguageExtension<FormattingModelBuilder> {
  public static final LanguageFormatting INSTANCE = new LanguageFormatting();

  private LanguageFormatting() { super("com.intellij.lang.formatter"); }
}
