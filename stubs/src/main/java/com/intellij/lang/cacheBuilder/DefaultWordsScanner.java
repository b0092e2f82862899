// Stand-in for the host platform: only what this project calls.
package com.intellij.lang.cacheBuilder;

import com.intellij.lexer.Lexer;
import com.intellij.psi.tree.TokenSet;
import org.jetbrains.annotations.NotNull;

/** A words scanner driven by a lexer: the tokens of the identifier, comment and literal sets give the words. */
public class DefaultWordsScanner implements WordsScanner {
  private final Lexer myLexer;
  private final TokenSet myIdentifierTokenSet;
  private final TokenSet myCommentTokenSet;
  private final TokenSet myLiteralTokenSet;

  public DefaultWordsScanner(@NotNull Lexer lexer, @NotNull TokenSet identifierTokenSet, @NotNull TokenSet commentTokenSet,
                             @NotNull TokenSet literalTokenSet) {
    myLexer = lexer;
    myIdentifierTokenSet = identifierTokenSet;
    myCommentTokenSet = commentTokenSet;
    myLiteralTokenSet = literalTokenSet;
  }

  public @NotNull Lexer getLexer() {
    return myLexer;
  }

  public @NotNull TokenSet getIdentifierTokenSet() {
    return myIdentifierTokenSet;
  }

  public @NotNull TokenSet getCommentTokenSet() {
    return myCommentTokenSet;
  }

  public @NotNull TokenSet getLiteralTokenSet() {
    return myLiteralTokenSet;
  }
}
