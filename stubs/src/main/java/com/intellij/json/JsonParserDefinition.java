// Stand-in for the host platform: only what this project calls.
package com.intellij.json;

import com.intellij.json.psi.JsonFile;
import com.intellij.json.psi.JsonPsiElements;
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

/** Lexes, parses and wraps JSON in PSI. */
public class JsonParserDefinition implements ParserDefinition {
  @Override public @NotNull Lexer createLexer(Project project) { return new JsonLexer(); }

  @Override public @NotNull PsiParser createParser(Project project) { return new JsonParser(); }

  @Override public @NotNull IFileElementType getFileNodeType() { return JsonElementTypes.FILE; }

  /**
   * This stub has no comment tokens, while the host's JSON parser definition returns its line and
   * block comment types.
   */
  @Override public @NotNull TokenSet getCommentTokens() { return TokenSet.EMPTY; }

  @Override public @NotNull TokenSet getStringLiteralElements() { return TokenSet.create(JsonElementTypes.DOUBLE_QUOTED_STRING); }

  @Override public @NotNull PsiElement createElement(ASTNode node) { return JsonPsiElements.create(node); }

  @Override public @NotNull PsiFile createFile(@NotNull FileViewProvider viewProvider) { return new JsonFile(viewProvider); }
}
