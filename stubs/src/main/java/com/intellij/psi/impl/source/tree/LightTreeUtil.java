// Stand-in for the host platform: only what this project calls.
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.LighterAST;
import com.intellij.lang.LighterASTNode;
import com.intellij.lang.LighterASTTokenNode;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

/** Lookups on the light view of a tree. */
public final class LightTreeUtil {
  private LightTreeUtil() { }

  public static @Nullable LighterASTNode firstChildOfType(@NotNull LighterAST tree, @Nullable LighterASTNode node, @NotNull IElementType type) {
    if (node == null) return null;
    for (LighterASTNode child : tree.getChildren(node)) if (child.getTokenType() == type) return child;
    return null;
  }

  public static @Nullable LighterASTNode firstChildOfType(@NotNull LighterAST tree, @Nullable LighterASTNode node, @NotNull TokenSet types) {
    if (node == null) return null;
    for (LighterASTNode child : tree.getChildren(node)) if (types.contains(child.getTokenType())) return child;
    return null;
  }

  public static @NotNull LighterASTNode requiredChildOfType(@NotNull LighterAST tree, @NotNull LighterASTNode node, @NotNull IElementType type) {
    LighterASTNode child = firstChildOfType(tree, node, type);
    // This stub always throws when the child is missing, whereas the platform checks with an
    // assert that fires only when assertions are enabled.
    if (child == null) throw new AssertionError("Required child " + type + " not found in " + node.getTokenType());
    return child;
  }

  public static @NotNull List<LighterASTNode> getChildrenOfType(@NotNull LighterAST tree, @NotNull LighterASTNode node, @NotNull IElementType type) {
    List<LighterASTNode> result = new ArrayList<>();
    for (LighterASTNode child : tree.getChildren(node)) if (child.getTokenType() == type) result.add(child);
    return result;
  }

  public static @NotNull List<LighterASTNode> getChildrenOfType(@NotNull LighterAST tree, @NotNull LighterASTNode node, @NotNull TokenSet types) {
    List<LighterASTNode> result = new ArrayList<>();
    for (LighterASTNode child : tree.getChildren(node)) if (types.contains(child.getTokenType())) result.add(child);
    return result;
  }

  /** The text of the node's tokens, leaving out the tokens of the given types. */
  public static @NotNull String toFilteredString(@NotNull LighterAST tree, @NotNull LighterASTNode node, @Nullable TokenSet skipTypes) {
    StringBuilder sb = new StringBuilder();
    append(tree, node, sb, skipTypes);
    return sb.toString();
  }

  private static void append(LighterAST tree, LighterASTNode node, StringBuilder sb, TokenSet skipTypes) {
    if (skipTypes != null && skipTypes.contains(node.getTokenType())) return;
    // Only token nodes add their text here and every other node is walked through its children,
    // whereas the platform's LightTreeUtil also appends a lazy-parseable node's text whole.
    if (node instanceof LighterASTTokenNode token) {
      sb.append(token.getText());
      return;
    }
    for (LighterASTNode child : tree.getChildren(node)) append(tree, child, sb, skipTypes);
  }
}
