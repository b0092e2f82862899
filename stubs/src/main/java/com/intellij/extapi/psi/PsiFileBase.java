// Stand-in for the host platform: only what this project calls.
package com.intellij.extapi.psi;

import com.intellij.lang.Language;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.impl.source.PsiFileImpl;
import com.intellij.psi.tree.IFileElementType;
import org.jetbrains.annotations.NotNull;

/** A file of a language with a registered parser definition. */
public abstract class PsiFileBase extends PsiFileImpl {
  private final @NotNull Language myLanguage;
  private final @NotNull ParserDefinition myParserDefinition;

  protected PsiFileBase(@NotNull FileViewProvider viewProvider, @NotNull Language language) {
    super(viewProvider);
    myLanguage = findLanguage(language, viewProvider);
    ParserDefinition parserDefinition = LanguageParserDefinitions.INSTANCE.forLanguage(myLanguage);
    if (parserDefinition == null) {
      throw new RuntimeException("PsiFileBase: language.getParserDefinition() returned null for: " + myLanguage);
    }
    myParserDefinition = parserDefinition;
    IFileElementType nodeType = parserDefinition.getFileNodeType();
    init(nodeType, nodeType);
  }

  private static Language findLanguage(Language baseLanguage, FileViewProvider viewProvider) {
    for (Language actualLanguage : viewProvider.getLanguages()) {
      if (actualLanguage.isKindOf(baseLanguage)) return actualLanguage;
    }
    // When none of the view provider's languages is a kind of the given language, the given
    // language is used here. The platform throws an AssertionError in that case.
    return baseLanguage;
  }

  @Override
  public final @NotNull Language getLanguage() {
    return myLanguage;
  }

  public @NotNull ParserDefinition getParserDefinition() {
    return myParserDefinition;
  }
}
