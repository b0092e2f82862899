/*
 * Plugs the plus-build language into the IntelliJ parsing pipeline. The platform asks it for a
 * lexer and a parser, labels each parsed tree's root with a single file element type, and then
 * wraps each composite node in a matching PSI element. Both comment and string-literal token sets
 * are empty, so the platform gives no token of this language special treatment.
 */
package com.selradex.inspections.buildTag.plusBuild;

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

public final class GoPlusBuildParserDefinition implements ParserDefinition {
  /**
   * Held in one static field so that every parse labels its root with the same type object.
   */
  private static final IFileElementType FILE_ELEMENT_TYPE = new IFileElementType("GO_PLUS_BUILD", GoPlusBuildLanguage.INSTANCE);

  @NotNull
  @Override
  public Lexer createLexer(Project project) {
    return new GoPlusBuildLexer();
  }

  @NotNull
  @Override
  public PsiParser createParser(Project project) {
    return new GoPlusBuildParser();
  }

  @NotNull
  @Override
  public IFileElementType getFileNodeType() {
    return FILE_ELEMENT_TYPE;
  }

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
    // Only OR, AND, NOT and TAG nodes are handled; any other node type ends with an AssertionError
    // instead of a fallback element.
    IElementType t = node.getElementType();
    if (t == GoPlusBuildElementType.OR) {
      return new GoPlusBuildOrElement(node);
    }
    else if (t == GoPlusBuildElementType.AND) {
      return new GoPlusBuildAndElement(node);
    }
    else if (t == GoPlusBuildElementType.NOT) {
      return new GoPlusBuildNotElement(node);
    }
    else if (t == GoPlusBuildElementType.TAG) {
      return new GoPlusBuildTagElement(node);
    }
    throw new AssertionError("Unknown element type: " + t);
  }

  @NotNull
  @Override
  public PsiFile createFile(@NotNull FileViewProvider viewProvider) {
    return new GoPlusBuildFile(viewProvider);
  }

}
