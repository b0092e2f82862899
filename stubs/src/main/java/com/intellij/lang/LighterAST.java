// Stand-in for the host platform: only what this project calls.
package com.intellij.lang;

import com.intellij.util.CharTable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/** A light view of a syntax tree. */
public abstract class LighterAST {
  private final CharTable myCharTable;

  protected LighterAST(@NotNull CharTable charTable) {
    myCharTable = charTable;
  }

  public @NotNull CharTable getCharTable() {
    return myCharTable;
  }

  public abstract @NotNull LighterASTNode getRoot();

  public abstract @Nullable LighterASTNode getParent(@NotNull LighterASTNode node);

  public abstract @NotNull List<LighterASTNode> getChildren(@NotNull LighterASTNode parent);
}
