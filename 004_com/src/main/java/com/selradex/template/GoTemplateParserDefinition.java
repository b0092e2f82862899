/*
 * Registers the parts of the Go template language with the platform. GoTemplateLexer tokenizes,
 * GoTemplateParser builds the tree under FILE, the Factory of GoTemplateTypes gives each node its
 * PSI element, and GoTemplateFile becomes the root.
 */
package com.selradex.template;

import com.selradex.template.parser.GoTemplateParser;
import com.selradex.template.psi.GoTemplateFile;
import com.selradex.template.psi.GoTemplateTypes;
import com.intellij.lang.ASTNode;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiParser;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.TokenSet;

import org.jetbrains.annotations.NotNull;

/**
 * Connects the Go template lexer, parser and PSI classes for the platform.
 */
public final class GoTemplateParserDefinition implements ParserDefinition {
  private static final IFileElementType FILE = new IFileElementType(GoTemplateLanguage.INSTANCE);
  /**
   * Because COMMENT is a comment token, the PsiBuilder passes comments over like whitespace. The
   * parser's greedy edge binders are what keep them inside a statement list, where the type hint
   * lookup finds them.
   */
  private static final TokenSet COMMENTS = TokenSet.create(GoTemplateTypes.COMMENT);

  @Override
  public @NotNull Lexer createLexer(Project project) {
    return new GoTemplateLexer();
  }

  @Override
  public @NotNull PsiParser createParser(Project project) {
    return new GoTemplateParser();
  }

  @Override
  public @NotNull IFileElementType getFileNodeType() {
    return FILE;
  }

  @Override
  public @NotNull TokenSet getCommentTokens() {
    return COMMENTS;
  }

  @Override
  public @NotNull TokenSet getStringLiteralElements() {
    // This set is built anew on each call, unlike the cached comment set.
    return TokenSet.create(GoTemplateTypes.STRING);
  }

  @Override
  public @NotNull PsiElement createElement(ASTNode node) {
    return GoTemplateTypes.Factory.createElement(node);
  }

  @Override
  public @NotNull PsiFile createFile(@NotNull FileViewProvider viewProvider) {
    return new GoTemplateFile(viewProvider);
  }
}
