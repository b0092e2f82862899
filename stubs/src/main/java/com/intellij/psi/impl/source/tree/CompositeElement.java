// Stand-in for the host platform: only what this project calls.
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.ASTNode;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

/** An inner node of the AST; its PSI comes from the language's parser definition. */
public class CompositeElement extends TreeElement {
  TreeElement myFirstChild;
  TreeElement myLastChild;
  private int myCachedLength = -1;
  private volatile PsiElement myWrapper;

  public CompositeElement(@NotNull IElementType type) {
    super(type);
  }

  /** Hook for lazily parsed nodes. */
  protected void ensureParsed() {
  }

  void clearCaches() {
    myCachedLength = -1;
    for (TreeElement c = myFirstChild; c != null; c = c.myNextSibling) c.myStartOffsetInParent = -1;
  }

  @Override
  public TreeElement getFirstChildNode() {
    ensureParsed();
    return myFirstChild;
  }

  @Override
  public TreeElement getLastChildNode() {
    ensureParsed();
    return myLastChild;
  }

  @Override
  public int getTextLength() {
    int len = myCachedLength;
    if (len >= 0) return len;
    len = 0;
    for (TreeElement c = getFirstChildNode(); c != null; c = c.myNextSibling) len += c.getTextLength();
    myCachedLength = len;
    return len;
  }

  @Override
  public @NotNull CharSequence getChars() {
    return getText();
  }

  @Override
  public @NotNull String getText() {
    StringBuilder sb = new StringBuilder(getTextLength());
    appendText(this, sb);
    return sb.toString();
  }

  private static void appendText(TreeElement e, StringBuilder sb) {
    if (e instanceof LeafElement) {
      sb.append(((LeafElement)e).getChars());
      return;
    }
    if (e instanceof LazyParseableElement && !((LazyParseableElement)e).isParsed()) {
      sb.append(((LazyParseableElement)e).getUnparsedText());
      return;
    }
    for (TreeElement c = e.getFirstChildNode(); c != null; c = c.myNextSibling) appendText(c, sb);
  }

  @Override
  public ASTNode findLeafElementAt(int offset) {
    if (offset < 0 || offset >= getTextLength()) return null;
    TreeElement cur = this;
    while (true) {
      if (cur instanceof LeafElement) return cur;
      TreeElement child = cur.getFirstChildNode();
      if (child == null) return null;
      while (child != null) {
        int len = child.getTextLength();
        if (offset < len) break;
        offset -= len;
        child = child.myNextSibling;
      }
      if (child == null) return null;
      cur = child;
    }
  }

  @Override
  public ASTNode @NotNull [] getChildren(TokenSet filter) {
    List<ASTNode> result = new ArrayList<>();
    for (TreeElement c = getFirstChildNode(); c != null; c = c.myNextSibling) {
      if (filter == null || filter.contains(c.getElementType())) result.add(c);
    }
    return result.toArray(ASTNode.EMPTY_ARRAY);
  }

  public int countChildren(TokenSet filter) {
    return getChildren(filter).length;
  }

  public @NotNull PsiElement @NotNull [] getChildrenAsPsiElements(TokenSet filter) {
    List<PsiElement> result = new ArrayList<>();
    for (TreeElement c = getFirstChildNode(); c != null; c = c.myNextSibling) {
      if (filter == null || filter.contains(c.getElementType())) {
        PsiElement psi = c.getPsi();
        if (psi != null) result.add(psi);
      }
    }
    return result.toArray(PsiElement.EMPTY_ARRAY);
  }

  public PsiElement findPsiChildByType(@NotNull IElementType type) {
    ASTNode node = findChildByType(type);
    return node == null ? null : node.getPsi();
  }

  public PsiElement findPsiChildByType(@NotNull TokenSet types) {
    ASTNode node = findChildByType(types);
    return node == null ? null : node.getPsi();
  }

  @Override
  public ASTNode findChildByType(@NotNull IElementType type) {
    for (TreeElement c = getFirstChildNode(); c != null; c = c.myNextSibling) if (c.getElementType() == type) return c;
    return null;
  }

  @Override
  public ASTNode findChildByType(@NotNull IElementType type, ASTNode anchor) {
    for (ASTNode c = anchor == null ? getFirstChildNode() : anchor; c != null; c = c.getTreeNext()) if (c.getElementType() == type) return c;
    return null;
  }

  @Override
  public ASTNode findChildByType(@NotNull TokenSet typesSet) {
    for (TreeElement c = getFirstChildNode(); c != null; c = c.myNextSibling) if (typesSet.contains(c.getElementType())) return c;
    return null;
  }

  @Override
  public ASTNode findChildByType(@NotNull TokenSet typesSet, ASTNode anchor) {
    for (ASTNode c = anchor == null ? getFirstChildNode() : anchor; c != null; c = c.getTreeNext()) if (typesSet.contains(c.getElementType())) return c;
    return null;
  }

  /** Appends a child with no checks and no events (used while building the tree). */
  public void rawAddChildrenWithoutNotifications(@NotNull TreeElement first) {
    TreeElement c = first;
    while (c != null) {
      TreeElement next = c.myNextSibling;
      c.myParent = this;
      c.myPrevSibling = myLastChild;
      c.myNextSibling = null;
      c.myStartOffsetInParent = -1;
      if (myLastChild == null) myFirstChild = c; else myLastChild.myNextSibling = c;
      myLastChild = c;
      c = next;
    }
    myCachedLength = -1;
  }

  @Override
  public void addChild(@NotNull ASTNode child) {
    addChild(child, null);
  }

  /**
   * Links the child in and calls subtreeChanged, but raises no PSI tree-change events. The
   * platform's addChild instead makes the change inside a change action that notifies PSI
   * listeners. The same difference applies to the methods here that add or replace children
   * through this one.
   */
  @Override
  public void addChild(@NotNull ASTNode child, ASTNode anchorBefore) {
    ensureParsed();
    TreeElement c = (TreeElement)child;
    if (c.myParent != null) c.rawRemove();
    TreeElement anchor = (TreeElement)anchorBefore;
    c.myParent = this;
    if (anchor == null) {
      c.myPrevSibling = myLastChild;
      c.myNextSibling = null;
      if (myLastChild == null) myFirstChild = c; else myLastChild.myNextSibling = c;
      myLastChild = c;
    }
    else {
      if (anchor.myParent != this) throw new IllegalArgumentException("anchor is not a child of this node");
      c.myNextSibling = anchor;
      c.myPrevSibling = anchor.myPrevSibling;
      if (anchor.myPrevSibling == null) myFirstChild = c; else anchor.myPrevSibling.myNextSibling = c;
      anchor.myPrevSibling = c;
    }
    subtreeChanged();
  }

  @Override
  public void addLeaf(@NotNull IElementType leafType, @NotNull CharSequence leafText, ASTNode anchorBefore) {
    addChild(com.intellij.lang.ASTFactory.leaf(leafType, leafText), anchorBefore);
  }

  @Override
  public void removeChild(@NotNull ASTNode child) {
    TreeElement c = (TreeElement)child;
    if (c.myParent != this) throw new IllegalArgumentException("not a child of this node");
    c.rawRemove();
  }

  @Override
  public void removeRange(@NotNull ASTNode firstNodeToRemove, ASTNode firstNodeToKeep) {
    ASTNode c = firstNodeToRemove;
    while (c != null && c != firstNodeToKeep) {
      ASTNode next = c.getTreeNext();
      removeChild(c);
      c = next;
    }
  }

  @Override
  public void replaceChild(@NotNull ASTNode oldChild, @NotNull ASTNode newChild) {
    if (oldChild == newChild) return;
    ASTNode next = oldChild.getTreeNext();
    removeChild(oldChild);
    addChild(newChild, next);
  }

  @Override
  public void replaceAllChildrenToChildrenOf(@NotNull ASTNode anotherParent) {
    ensureParsed();
    while (myFirstChild != null) myFirstChild.rawRemove();
    ASTNode c = anotherParent.getFirstChildNode();
    while (c != null) {
      ASTNode next = c.getTreeNext();
      addChild(c, null);
      c = next;
    }
  }

  @Override
  public void addChildren(@NotNull ASTNode firstChild, ASTNode firstChildToNotAdd, ASTNode anchorBefore) {
    ASTNode c = firstChild;
    while (c != null && c != firstChildToNotAdd) {
      ASTNode next = c.getTreeNext();
      addChild(c, anchorBefore);
      c = next;
    }
  }

  @Override
  public @NotNull Object clone() {
    ensureParsed();
    CompositeElement clone = (CompositeElement)super.clone();
    clone.myFirstChild = null;
    clone.myLastChild = null;
    clone.myCachedLength = -1;
    clone.myWrapper = null;
    for (TreeElement c = myFirstChild; c != null; c = c.myNextSibling) {
      clone.rawAddChildrenWithoutNotifications((TreeElement)c.clone());
    }
    return clone;
  }

  /** The PSI of this node: itself if it is PSI, else made once by the parser definition of its language. */
  @Override
  public PsiElement getPsi() {
    if (this instanceof PsiElement) return (PsiElement)this;
    PsiElement wrapper = myWrapper;
    if (wrapper != null) return wrapper;
    synchronized (this) {
      if (myWrapper == null) myWrapper = createPsiNoLock();
      return myWrapper;
    }
  }

  protected PsiElement createPsiNoLock() {
    ParserDefinition pd = LanguageParserDefinitions.INSTANCE.forLanguage(getElementType().getLanguage());
    if (pd != null) return pd.createElement(this);
    // With no parser definition for the language, this stub wraps the node in an
    // ASTWrapperPsiElement. The platform's createPsiNoLock returns null in that case, so such
    // nodes get a PSI here that they would lack in the platform.
    return new com.intellij.extapi.psi.ASTWrapperPsiElement(this);
  }

  /** Lets a PSI element made elsewhere become this node's PSI. */
  public void setPsi(@NotNull PsiElement psi) {
    myWrapper = psi;
  }
}
