// Stand-in for the host platform: only what this project calls.
package com.intellij.lang;

import com.intellij.lang.impl.PsiBuilderImpl;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Makes PsiBuilders for a parser definition and a text. */
public class PsiBuilderFactory {
  private static final PsiBuilderFactory INSTANCE = new PsiBuilderFactory();

  /**
   * This stub keeps one static instance that needs no application; in the platform
   * PsiBuilderFactory is abstract and getInstance returns its application service.
   */
  public static @NotNull PsiBuilderFactory getInstance() {
    return INSTANCE;
  }

  public @NotNull PsiBuilder createBuilder(@NotNull Project project, @NotNull ASTNode chameleon) {
    return createBuilder(project, chameleon, null, chameleon.getElementType().getLanguage(), chameleon.getChars());
  }

  public @NotNull PsiBuilder createBuilder(@Nullable Project project, @NotNull ASTNode chameleon, @Nullable Lexer lexer,
                                           @NotNull Language lang, @NotNull CharSequence seq) {
    ParserDefinition pd = parserDefinition(lang);
    return new PsiBuilderImpl(project, pd, lexer != null ? lexer : pd.createLexer(project), seq);
  }

  public @NotNull PsiBuilder createBuilder(@NotNull ParserDefinition parserDefinition, @NotNull Lexer lexer, @NotNull CharSequence seq) {
    return new PsiBuilderImpl(null, parserDefinition, lexer, seq);
  }

  public @NotNull PsiBuilder createBuilder(@Nullable Project project, @NotNull ParserDefinition parserDefinition, @NotNull Lexer lexer, @NotNull CharSequence seq) {
    return new PsiBuilderImpl(project, parserDefinition, lexer, seq);
  }

  private static ParserDefinition parserDefinition(Language lang) {
    ParserDefinition pd = LanguageParserDefinitions.INSTANCE.forLanguage(lang);
    if (pd == null) throw new IllegalStateException("no parser definition registered for " + lang);
    return pd;
  }
}
