// Stand-in for the host platform: only what this project calls.
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import org.jetbrains.annotations.NotNull;

/** A token of the AST: a node with text and no children. */
public abstract class LeafElement extends TreeElement {
  private CharSequence myText;

  protected LeafElement(@NotNull IElementType type, @NotNull CharSequence text) {
    super(type);
    myText = text;
  }

  @Override
  public @NotNull String getText() {
    return myText.toString();
  }

  @Override
  public @NotNull CharSequence getChars() {
    return myText;
  }

  @Override
  public int getTextLength() {
    return myText.length();
  }

  /**
   * The new leaf gets none of this leaf's user data and goes in through the parent's replaceChild.
   * The platform's version copies the user data and swaps the node raw, without change events.
   */
  public @NotNull LeafElement rawReplaceWithText(@NotNull String newText) {
    LeafElement newLeaf = com.intellij.lang.ASTFactory.leaf(getElementType(), newText);
    CompositeElement parent = getTreeParent();
    if (parent != null) parent.replaceChild(this, newLeaf);
    return newLeaf;
  }

  public @NotNull LeafElement replaceWithText(@NotNull String newText) {
    return rawReplaceWithText(newText);
  }

  /** Changes the text in place. */
  public void setText(@NotNull CharSequence text) {
    myText = text;
    subtreeChanged();
  }

  @Override
  public ASTNode findLeafElementAt(int offset) {
    // Null outside 0..length-1 in this stub; the platform's leaf returns itself for any offset.
    return offset >= 0 && offset < myText.length() ? this : null;
  }

  @Override
  public PsiElement getPsi() {
    return this instanceof PsiElement ? (PsiElement)this : null;
  }

  @Override public TreeElement getFirstChildNode() { return null; }
  @Override public TreeElement getLastChildNode() { return null; }
  @Override public ASTNode @NotNull [] getChildren(TokenSet filter) { return EMPTY_ARRAY; }
  @Override public void addChild(@NotNull ASTNode child) { throw new UnsupportedOperationException("leaf has no children"); }
  @Override public void addChild(@NotNull ASTNode child, ASTNode anchorBefore) { throw new UnsupportedOperationException("leaf has no children"); }
  @Override public void addLeaf(@NotNull IElementType leafType, @NotNull CharSequence leafText, ASTNode anchorBefore) { throw new UnsupportedOperationException("leaf has no children"); }
  @Override public void removeChild(@NotNull ASTNode child) { throw new UnsupportedOperationException("leaf has no children"); }
  @Override public void removeRange(@NotNull ASTNode first, ASTNode firstToKeep) { throw new UnsupportedOperationException("leaf has no children"); }
  @Override public void replaceChild(@NotNull ASTNode oldChild, @NotNull ASTNode newChild) { throw new UnsupportedOperationException("leaf has no children"); }
  @Override public void replaceAllChildrenToChildrenOf(@NotNull ASTNode anotherParent) { throw new UnsupportedOperationException("leaf has no children"); }
  @Override public void addChildren(@NotNull ASTNode first, ASTNode firstNotToAdd, ASTNode anchorBefore) { throw new UnsupportedOperationException("leaf has no children"); }
  @Override public ASTNode findChildByType(@NotNull IElementType type) { return null; }
  @Override public ASTNode findChildByType(@NotNull IElementType type, ASTNode anchor) { return null; }
  @Override public ASTNode findChildByType(@NotNull TokenSet typesSet) { return null; }
  @Override public ASTNode findChildByType(@NotNull TokenSet typesSet, ASTNode anchor) { return null; }
}
