/*
 * Tells the platform how to parse Go files. It supplies a fresh lexer and parser for each request,
 * the stub-based file element type, and the token sets the tree builder treats as whitespace,
 * comments and string literals. It also supplies the factories that turn composite AST nodes and
 * whole files into PSI.
 */
package com.selradex;

import com.selradex.lexer.GoLexer;
import com.selradex.parser.GoParser;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoTokenType;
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

/** Connects the Go lexer, parser, file element type and PSI classes for the platform. */
public class GoParserDefinition implements ParserDefinition {
  /**
   * The lexer-only token types and token sets, kept in a nested class so that they are created
   * on first use, after GoTypes.
   */
  public static final class Lazy {
    /**
     * The comment token types are created here rather than in GoTypes. Because getCommentTokens
     * returns them, the platform's builder hides them from the parser and attaches them to the
     * tree itself.
     */
    public static final GoTokenType LINE_COMMENT = new GoTokenType("GO_LINE_COMMENT");
    public static final GoTokenType MULTILINE_COMMENT = new GoTokenType("GO_MULTILINE_COMMENT");
    /** Spaces and tabs. */
    public static final GoTokenType WS = new GoTokenType("GO_WHITESPACE");
    /** A run of line breaks; whitespace to the tree, a statement end to the parser. */
    public static final GoTokenType NLS = new GoTokenType("GO_WS_NEW_LINES");

    public static final TokenSet WHITESPACES = TokenSet.create(WS, NLS);
    public static final TokenSet COMMENTS = TokenSet.create(LINE_COMMENT, MULTILINE_COMMENT);
    public static final TokenSet STRING_LITERALS = TokenSet.create(GoTypes.STRING, GoTypes.RAW_STRING, GoTypes.CHAR);
    public static final TokenSet NUMBERS = TokenSet.create(GoTypes.INT, GoTypes.FLOAT, GoTypes.FLOATI, GoTypes.DECIMALI,
                                                           GoTypes.HEX, GoTypes.OCT, GoTypes.BIN);
    public static final TokenSet KEYWORDS = TokenSet.create(
      GoTypes.PACKAGE, GoTypes.IMPORT, GoTypes.BREAK, GoTypes.CASE, GoTypes.CHAN, GoTypes.CONST, GoTypes.CONTINUE,
      GoTypes.DEFAULT, GoTypes.DEFER, GoTypes.ELSE, GoTypes.FALLTHROUGH, GoTypes.FOR, GoTypes.FUNC, GoTypes.GO,
      GoTypes.GOTO, GoTypes.IF, GoTypes.INTERFACE, GoTypes.MAP, GoTypes.RANGE, GoTypes.RETURN, GoTypes.SELECT,
      GoTypes.STRUCT, GoTypes.SWITCH, GoTypes.TYPE_, GoTypes.VAR);

    private Lazy() {
    }
  }

  @NotNull
  @Override
  public Lexer createLexer(Project project) {
    // Returns a new lexer on each call because a lexer keeps its position in the text it scans,
    // and callers sharing one would disturb each other.
    return new GoLexer();
  }

  @NotNull
  @Override
  public PsiParser createParser(Project project) {
    return new GoParser();
  }

  @NotNull
  @Override
  public IFileElementType getFileNodeType() {
    // Returning the stub file type lets the platform build and store stubs for Go files, using
    // GoFileElementType's builder and its version number.
    return GoFileElementType.INSTANCE;
  }

  @NotNull
  @Override
  public TokenSet getWhitespaceTokens() {
    return Lazy.WHITESPACES;
  }

  @NotNull
  @Override
  public TokenSet getCommentTokens() {
    return Lazy.COMMENTS;
  }

  @NotNull
  @Override
  public TokenSet getStringLiteralElements() {
    return Lazy.STRING_LITERALS;
  }

  @NotNull
  @Override
  public PsiElement createElement(ASTNode node) {
    // The GoTypes factory chooses the PSI class from each composite node's element type.
    return GoTypes.Factory.createElement(node);
  }

  @NotNull
  @Override
  public PsiFile createFile(@NotNull FileViewProvider viewProvider) {
    // Every Go file gets a GoFile root, which GoShareInPlaygroundAction later checks with
    // instanceof.
    return new GoFile(viewProvider);
  }
}
