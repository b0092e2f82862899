/*
 * Supplies the lexer, parser and file type for the Go regexp language, reusing the platform's
 * regexp lexer and parser with a fixed set of syntax capabilities. Files it creates are RegExpFile
 * trees tagged with GoRegExpLanguage, so the platform's regexp features treat them as that
 * dialect.
 */
package com.selradex.regexp;

import com.intellij.lang.PsiParser;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IFileElementType;

import java.util.EnumSet;

import org.intellij.lang.regexp.RegExpCapability;
import org.intellij.lang.regexp.RegExpFile;
import org.intellij.lang.regexp.RegExpLexer;
import org.intellij.lang.regexp.RegExpParser;
import org.intellij.lang.regexp.RegExpParserDefinition;
import org.jetbrains.annotations.NotNull;

import static org.intellij.lang.regexp.RegExpCapability.*;

public final class GoRegExpParserDefinition extends RegExpParserDefinition {
  /**
   * A file node type of its own keeps Go regexp trees apart from those of the base RegExp
   * language.
   */
  private static final IFileElementType GO_REGEXP_FILE = new IFileElementType("GO_REGEXP_FILE", GoRegExpLanguage.INSTANCE);

  /**
   * The lexer and parser are both built from this one set, so they accept the same syntax, such as
   * POSIX bracket expressions and octal escapes without a leading zero.
   */
  private final EnumSet<RegExpCapability> CAPABILITIES = EnumSet.of(
    UNICODE_CATEGORY_SHORTHAND, CARET_NEGATED_PROPERTIES, EXTENDED_UNICODE_CHARACTER, OCTAL_NO_LEADING_ZERO, DANGLING_METACHARACTERS,
    POSIX_BRACKET_EXPRESSIONS);

  @NotNull
  @Override
  public Lexer createLexer(Project project) {
    return new RegExpLexer(CAPABILITIES);
  }

  @NotNull
  @Override
  public PsiParser createParser(Project project) {
    return new RegExpParser(CAPABILITIES);
  }

  @NotNull
  @Override
  public IFileElementType getFileNodeType() {
    return GO_REGEXP_FILE;
  }

  @NotNull
  @Override
  public PsiFile createFile(@NotNull FileViewProvider viewProvider) {
    return new RegExpFile(viewProvider, GoRegExpLanguage.INSTANCE);
  }
}
