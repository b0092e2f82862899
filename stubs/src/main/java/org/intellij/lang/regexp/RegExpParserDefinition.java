// Stand-in for the host platform: only what this project calls.
package org.intellij.lang.regexp;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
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

import java.util.EnumSet;

/** The parser definition of the generic regular expression language; dialects give their own capabilities. */
public class RegExpParserDefinition implements ParserDefinition {
  private static final IFileElementType REGEXP_FILE = new IFileElementType("REGEXP_FILE", RegExpLanguage.INSTANCE);

  @Override
  public @NotNull Lexer createLexer(Project project) {
    return new RegExpLexer(EnumSet.noneOf(RegExpCapability.class));
  }

  @Override
  public @NotNull PsiParser createParser(Project project) {
    return new RegExpParser(EnumSet.noneOf(RegExpCapability.class));
  }

  @Override
  public @NotNull IFileElementType getFileNodeType() {
    return REGEXP_FILE;
  }

  @Override
  public @NotNull TokenSet getWhitespaceTokens() {
    return TokenSet.EMPTY;
  }

  @Override
  public @NotNull TokenSet getCommentTokens() {
    // There are no comment tokens here, whereas the platform definition counts its COMMENT token
    // (as in "(?#...)") here, and this RegExpTT has no such type.
    return TokenSet.EMPTY;
  }

  @Override
  public @NotNull TokenSet getStringLiteralElements() {
    return TokenSet.EMPTY;
  }

  @Override
  public @NotNull PsiElement createElement(ASTNode node) {
    return new ASTWrapperPsiElement(node);
  }

  @Override
  public @NotNull PsiFile createFile(@NotNull FileViewProvider viewProvider) {
    return new RegExpFile(viewProvider, RegExpLanguage.INSTANCE);
  }
}
