// Stand-in for the host platform: only what this project calls.
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiManager;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;

/** A node of the real AST: linked to its parent and siblings. */
public abstract class TreeElement extends UserDataHolderBase implements ASTNode, Cloneable {
  /** Kept on the root of a detached copy, so its PSI still knows its manager. */
  public static final Key<PsiManager> MANAGER_KEY = Key.create("TreeElement.manager");

  CompositeElement myParent;
  TreeElement myNextSibling;
  TreeElement myPrevSibling;
  int myStartOffsetInParent = -1;
  private final IElementType myType;

  protected TreeElement(@NotNull IElementType type) {
    myType = type;
  }

  @Override
  public @NotNull IElementType getElementType() {
    return myType;
  }

  @Override
  public CompositeElement getTreeParent() {
    return myParent;
  }

  @Override
  public TreeElement getTreeNext() {
    return myNextSibling;
  }

  @Override
  public TreeElement getTreePrev() {
    return myPrevSibling;
  }

  public TreeElement getFirstChildNode() {
    return null;
  }

  public TreeElement getLastChildNode() {
    return null;
  }

  @Override
  public int getStartOffsetInParent() {
    if (myParent == null) return 0;
    if (myStartOffsetInParent >= 0) return myStartOffsetInParent;
    // walk back to a sibling whose offset is known, then fill forward
    TreeElement cur = this;
    while (cur.myPrevSibling != null && cur.myStartOffsetInParent < 0) cur = cur.myPrevSibling;
    if (cur.myStartOffsetInParent < 0) cur.myStartOffsetInParent = 0;
    int offset = cur.myStartOffsetInParent;
    while (cur != this) {
      offset += cur.getTextLength();
      cur = cur.myNextSibling;
      cur.myStartOffsetInParent = offset;
    }
    return myStartOffsetInParent;
  }

  @Override
  public int getStartOffset() {
    int result = 0;
    TreeElement cur = this;
    while (cur.myParent != null) {
      result += cur.getStartOffsetInParent();
      cur = cur.myParent;
    }
    return result;
  }

  @Override
  public @NotNull TextRange getTextRange() {
    int start = getStartOffset();
    return new TextRange(start, start + getTextLength());
  }

  public int getTextOffset() {
    return getStartOffset();
  }

  public boolean textMatches(@NotNull CharSequence text) {
    return getChars().toString().contentEquals(text);
  }

  @Override
  public boolean textContains(char c) {
    CharSequence chars = getChars();
    for (int i = 0; i < chars.length(); i++) if (chars.charAt(i) == c) return true;
    return false;
  }

  public char @NotNull [] textToCharArray() {
    return getText().toCharArray();
  }

  @Override
  @SuppressWarnings("unchecked")
  public <T extends PsiElement> T getPsi(@NotNull Class<T> clazz) {
    PsiElement psi = getPsi();
    if (psi != null && !clazz.isInstance(psi)) {
      throw new AssertionError("unexpected psi class. expected: " + clazz + " got: " + psi.getClass());
    }
    return (T)psi;
  }

  /**
   * Copyable data here is the plain user data under the same key, both when read and when written,
   * whereas the platform keeps copyable user data in a map of its own, apart from plain user data.
   */
  @Override
  public <T> T getCopyableUserData(@NotNull Key<T> key) {
    return getUserData(key);
  }

  @Override
  public <T> void putCopyableUserData(@NotNull Key<T> key, T value) {
    putUserData(key, value);
  }

  /** The top of the tree this node is in. */
  public @NotNull TreeElement getRoot() {
    TreeElement cur = this;
    while (cur.myParent != null) cur = cur.myParent;
    return cur;
  }

  public PsiManager getManager() {
    TreeElement root = getRoot();
    if (root instanceof FileElement) {
      PsiElement file = ((FileElement)root).getPsi();
      if (file != null && file != this) return file.getManager();
    }
    return root.getUserData(MANAGER_KEY);
  }

  /** Drops cached offsets and lengths after a change under this node. */
  protected void subtreeChanged() {
    CompositeElement p = this instanceof CompositeElement ? (CompositeElement)this : myParent;
    CompositeElement top = null;
    while (p != null) {
      p.clearCaches();
      top = p;
      p = p.myParent;
    }
    com.intellij.psi.util.PsiModificationTracker.SERVICE.incCounter();
    if (top instanceof FileElement fe && fe.getPsi() instanceof com.intellij.psi.impl.source.PsiFileImpl file && file.getTreeElement() == fe) {
      file.treeChanged();
    }
  }

  @Override
  public @NotNull Object clone() {
    TreeElement clone = (TreeElement)super.clone();
    clone.myParent = null;
    clone.myNextSibling = null;
    clone.myPrevSibling = null;
    clone.myStartOffsetInParent = -1;
    return clone;
  }

  @Override
  public ASTNode copyElement() {
    // Here the copy is left without a parent and carries the manager itself under MANAGER_KEY,
    // whereas the platform places a copied node under a fresh holder element.
    TreeElement copy = (TreeElement)clone();
    PsiManager manager = getManager();
    if (manager != null) copy.putUserData(MANAGER_KEY, manager);
    return copy;
  }

  /** Unlinks this node from its parent and siblings. */
  public void rawRemove() {
    CompositeElement parent = myParent;
    if (myPrevSibling != null) myPrevSibling.myNextSibling = myNextSibling;
    else if (parent != null) parent.myFirstChild = myNextSibling;
    if (myNextSibling != null) myNextSibling.myPrevSibling = myPrevSibling;
    else if (parent != null) parent.myLastChild = myPrevSibling;
    myParent = null;
    myNextSibling = null;
    myPrevSibling = null;
    myStartOffsetInParent = -1;
    if (parent != null) parent.subtreeChanged();
  }

  @Override
  public String toString() {
    return getClass().getSimpleName() + "(" + myType + ")";
  }
}
