// Stand-in for the host platform: only what this project calls.
package com.intellij.lang;

import com.intellij.psi.impl.source.tree.FileElement;
import com.intellij.psi.impl.source.tree.LeafElement;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

/** A light view over a real AST. */
public class TreeBackedLighterAST extends LighterAST {
  private final FileASTNode myRoot;

  public TreeBackedLighterAST(@NotNull FileASTNode root) {
    super(root.getCharTable());
    myRoot = root;
  }

  @Override
  public @NotNull LighterASTNode getRoot() {
    return wrap(myRoot);
  }

  @Override
  public LighterASTNode getParent(@NotNull LighterASTNode node) {
    ASTNode parent = ((NodeWrapper)node).myNode.getTreeParent();
    return parent == null ? null : wrap(parent);
  }

  @Override
  public @NotNull List<LighterASTNode> getChildren(@NotNull LighterASTNode parent) {
    List<LighterASTNode> result = new ArrayList<>();
    for (ASTNode c = ((NodeWrapper)parent).myNode.getFirstChildNode(); c != null; c = c.getTreeNext()) result.add(wrap(c));
    return result;
  }

  public static @NotNull ASTNode unwrap(@NotNull LighterASTNode node) {
    return ((NodeWrapper)node).myNode;
  }

  public static @NotNull LighterASTNode wrap(@NotNull ASTNode node) {
    return node instanceof LeafElement ? new TokenNodeWrapper(node) : new NodeWrapper(node);
  }

  private static class NodeWrapper implements LighterASTNode {
    final ASTNode myNode;

    NodeWrapper(ASTNode node) {
      myNode = node;
    }

    @Override public IElementType getTokenType() { return myNode.getElementType(); }
    @Override public int getStartOffset() { return myNode.getStartOffset(); }
    @Override public int getEndOffset() { return myNode.getStartOffset() + myNode.getTextLength(); }
    @Override public boolean equals(Object o) { return o instanceof NodeWrapper && ((NodeWrapper)o).myNode == myNode; }
    @Override public int hashCode() { return myNode.hashCode(); }
    @Override public String toString() { return "node wrapper[" + myNode + "]"; }
  }

  private static final class TokenNodeWrapper extends NodeWrapper implements LighterASTTokenNode {
    TokenNodeWrapper(ASTNode node) {
      super(node);
    }

    @Override public CharSequence getText() { return myNode.getChars(); }
  }
}
