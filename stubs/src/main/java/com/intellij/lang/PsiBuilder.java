// Stand-in for the host platform: only what this project calls.
package com.intellij.lang;

import com.intellij.openapi.project.Project;
import com.intellij.util.diff.FlyweightCapableTreeStructure;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Builds an AST from a lexer's tokens by markers the parser places. */
public interface PsiBuilder extends UserDataHolder {
  Project getProject();

  @NotNull CharSequence getOriginalText();

  void advanceLexer();

  @Nullable IElementType getTokenType();

  void setTokenTypeRemapper(@Nullable ITokenTypeRemapper remapper);

  void remapCurrentToken(IElementType type);

  void setWhitespaceSkippedCallback(@Nullable WhitespaceSkippedCallback callback);

  @Nullable IElementType lookAhead(int steps);

  @Nullable IElementType rawLookup(int steps);

  int rawTokenTypeStart(int steps);

  int rawTokenIndex();

  default void rawAdvanceLexer(int steps) {
    // In this stub, rawAdvanceLexer throws UnsupportedOperationException unless the builder
    // overrides it, unlike the platform's builder, which moves the lexer forward by that many raw
    // tokens, whitespace and comments included.
    throw new UnsupportedOperationException();
  }

  @Nullable String getTokenText();

  default @Nullable CharSequence getTokenSequence() {
    return getTokenText();
  }

  int getCurrentOffset();

  @NotNull Marker mark();

  void error(@NotNull String messageText);

  boolean eof();

  @NotNull ASTNode getTreeBuilt();

  @NotNull FlyweightCapableTreeStructure<LighterASTNode> getLightTree();

  void setDebugMode(boolean dbgMode);

  void enforceCommentTokens(@NotNull TokenSet tokens);

  @Nullable LighterASTNode getLatestDoneMarker();

  interface Marker {
    @NotNull Marker precede();

    void drop();

    void rollbackTo();

    void done(@NotNull IElementType type);

    void collapse(@NotNull IElementType type);

    void doneBefore(@NotNull IElementType type, @NotNull Marker before);

    void doneBefore(@NotNull IElementType type, @NotNull Marker before, @NotNull String errorMessage);

    void error(@NotNull String message);

    void errorBefore(@NotNull String message, @NotNull Marker before);

    void setCustomEdgeTokenBinders(@Nullable WhitespacesAndCommentsBinder left, @Nullable WhitespacesAndCommentsBinder right);
  }
}
