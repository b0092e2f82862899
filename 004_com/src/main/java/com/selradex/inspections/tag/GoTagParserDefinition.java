/*
 * Wires the struct-tag lexer, parser and PSI together. The lexer's tokens go to a parser that
 * wraps each key, colon and value run in an ENTRY node and leaves every other token as a leaf
 * directly under the file node. Entry nodes become GoTagEntry elements and the file becomes a
 * GoTagFile.
 */
package com.selradex.inspections.tag;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.TokenSet;

import org.jetbrains.annotations.NotNull;

/** Parses a struct tag into entries of key, colon and value; tokens out of that order stay loose in the file. */
public final class GoTagParserDefinition implements ParserDefinition {
  private static final IFileElementType FILE = new IFileElementType("GO_TAG", GoTagLanguage.INSTANCE);

  @Override
  public @NotNull Lexer createLexer(Project project) {
    return new GoTagLexer();
  }

  @Override
  public @NotNull PsiParser createParser(Project project) {
    return (root, builder) -> {
      PsiBuilder.Marker file = builder.mark();
      while (!builder.eof()) {
        // Only an exact key, colon, value triple makes an entry: in `json:"a" x` the first three
        // tokens form one entry and the trailing key x stays loose.
        if (builder.getTokenType() == GoTagToken.KEY && builder.lookAhead(1) == GoTagToken.COLON && builder.lookAhead(2) == GoTagToken.VALUE) {
          PsiBuilder.Marker entry = builder.mark();
          builder.advanceLexer();
          builder.advanceLexer();
          builder.advanceLexer();
          entry.done(GoTagToken.ENTRY);
        }
        else {
          // A token out of that order is consumed alone, so each pass moves the lexer and the loop
          // ends at eof.
          builder.advanceLexer();
        }
      }
      file.done(root);
      return builder.getTreeBuilt();
    };
  }

  @Override
  public @NotNull IFileElementType getFileNodeType() {
    return FILE;
  }

  @Override
  public @NotNull TokenSet getCommentTokens() {
    return TokenSet.EMPTY;
  }

  @Override
  public @NotNull TokenSet getStringLiteralElements() {
    return TokenSet.create(GoTagToken.VALUE);
  }

  @Override
  public @NotNull PsiElement createElement(ASTNode node) {
    IElementType type = node.getElementType();
    if (type == GoTagToken.ENTRY) return new GoTagEntry(node);
    // The only composite node this parser builds apart from the file is ENTRY.
    throw new AssertionError("Unknown element type: " + type);
  }

  @Override
  public @NotNull PsiFile createFile(@NotNull FileViewProvider viewProvider) {
    return new GoTagFile(viewProvider);
  }
}
