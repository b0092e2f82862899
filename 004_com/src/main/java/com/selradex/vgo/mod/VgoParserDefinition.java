/*
 * Tells the platform how to turn go.mod text into a tree. VgoLexer produces tokens, VgoParser
 * builds the AST with VgoFileElementType as its root, VgoTypes.Factory wraps each node as a PSI
 * element, and VgoFile wraps the whole file.
 */
package com.selradex.vgo.mod;

import com.selradex.vgo.mod.parser.VgoParser;
import com.selradex.vgo.mod.psi.VgoFile;
import com.selradex.vgo.mod.psi.VgoTypes;
import com.selradex.vgo.mod.psi.stub.type.VgoFileElementType;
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

public final class VgoParserDefinition implements ParserDefinition {
  @Override
  public @NotNull Lexer createLexer(Project project) {
    // A new lexer and a new parser are created on each call, so parses share no state.
    return new VgoLexer();
  }

  @Override
  public @NotNull PsiParser createParser(Project project) {
    return new VgoParser();
  }

  @Override
  public @NotNull IFileElementType getFileNodeType() {
    return VgoFileElementType.INSTANCE;
  }

  @Override
  public @NotNull TokenSet getCommentTokens() {
    // Tokens in this set, namely VGO_LINE_COMMENT, are treated as comments.
    return VgoTokenSets.COMMENTS;
  }

  @Override
  public @NotNull TokenSet getStringLiteralElements() {
    // No token type is reported as a string literal.
    return TokenSet.EMPTY;
  }

  @Override
  public @NotNull PsiElement createElement(ASTNode node) {
    return VgoTypes.Factory.createElement(node);
  }

  @Override
  public @NotNull PsiFile createFile(@NotNull FileViewProvider viewProvider) {
    return new VgoFile(viewProvider);
  }
}
