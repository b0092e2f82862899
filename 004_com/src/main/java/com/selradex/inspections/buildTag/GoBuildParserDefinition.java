/*
 * Ties the //go:build expression language to the platform: the lexer and parser build a tree
 * rooted at FILE_ELEMENT_TYPE, createElement maps each inner node to its PSI class, and createFile
 * wraps the whole in GoBuildFile.
 */
package com.selradex.inspections.buildTag;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ParserDefinition;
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

/** Parser definition for the //go:build expression language: its lexer, parser, file node type and PSI elements. */
public final class GoBuildParserDefinition implements ParserDefinition {
  private static final IFileElementType FILE_ELEMENT_TYPE = new IFileElementType("GO_BUILD", GoBuildLanguage.INSTANCE);

  @NotNull
  @Override
  public Lexer createLexer(Project project) {
    // A new lexer per call, since a lexer keeps its position in its own fields.
    return new GoBuildLexer();
  }

  @NotNull
  @Override
  public PsiParser createParser(Project project) {
    return new GoBuildParser();
  }

  @NotNull
  @Override
  public IFileElementType getFileNodeType() {
    return FILE_ELEMENT_TYPE;
  }

  /**
   * The expression has neither comments nor string literals, so both token sets are empty.
   */
  @NotNull
  @Override
  public TokenSet getCommentTokens() {
    return TokenSet.EMPTY;
  }

  @NotNull
  @Override
  public TokenSet getStringLiteralElements() {
    return TokenSet.EMPTY;
  }

  @NotNull
  @Override
  public PsiElement createElement(ASTNode node) {
    // Each of the five node types of GoBuildElementType has its own class; any other node type
    // throws an AssertionError instead of producing an element.
    IElementType t = node.getElementType();
    if (t == GoBuildElementType.OR) return new GoBuildOrElement(node);
    if (t == GoBuildElementType.AND) return new GoBuildAndElement(node);
    if (t == GoBuildElementType.NOT) return new GoBuildNotElement(node);
    if (t == GoBuildElementType.PAR) return new GoBuildParElement(node);
    if (t == GoBuildElementType.TAG) return new GoBuildTagElement(node);
    throw new AssertionError("Unknown element type: " + t);
  }

  @NotNull
  @Override
  public PsiFile createFile(@NotNull FileViewProvider viewProvider) {
    return new GoBuildFile(viewProvider);
  }
}
