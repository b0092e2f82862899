// Stand-in for the host platform: only what this project calls.
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.impl.source.codeStyle.CodeEditUtil;
import org.jetbrains.annotations.NotNull;

/**
 * PSI behaviour shared by the PSI classes that sit on an AST node. What is added, replaced or deleted is marked for the
 * reformatting that follows the write action or command (the added copy; the node before the place of a deleted one,
 * past white space).
 */
public final class SharedImplUtil {
  private SharedImplUtil() {
  }

  public static PsiElement getParent(ASTNode thisElement) {
    ASTNode parent = thisElement.getTreeParent();
    if (parent == null) return null;
    return parent.getPsi();
  }

  public static PsiElement getFirstChild(ASTNode element) {
    ASTNode child = element.getFirstChildNode();
    return child == null ? null : child.getPsi();
  }

  public static PsiElement getLastChild(ASTNode element) {
    ASTNode child = element.getLastChildNode();
    return child == null ? null : child.getPsi();
  }

  public static PsiElement getNextSibling(ASTNode thisElement) {
    ASTNode next = thisElement.getTreeNext();
    return next == null ? null : next.getPsi();
  }

  public static PsiElement getPrevSibling(ASTNode thisElement) {
    ASTNode prev = thisElement.getTreePrev();
    return prev == null ? null : prev.getPsi();
  }

  public static PsiFile getContainingFile(ASTNode thisElement) {
    ASTNode root = thisElement;
    while (root.getTreeParent() != null) root = root.getTreeParent();
    if (root instanceof FileElement) {
      PsiElement psi = root.getPsi();
      return psi instanceof PsiFile ? (PsiFile)psi : null;
    }
    return null;
  }

  public static PsiManager getManagerByTree(ASTNode thisElement) {
    return ((TreeElement)thisElement).getManager();
  }

  public static boolean isValid(ASTNode thisElement) {
    PsiFile file = getContainingFile(thisElement);
    if (file != null) {
      // a tree the file has since built anew (from changed text) is no longer the file's
      if (file instanceof com.intellij.psi.impl.source.PsiFileImpl impl && impl.getTreeElement() != ((TreeElement)thisElement).getRoot()) return false;
      return file.isValid();
    }
    return ((TreeElement)thisElement).getRoot().getUserData(TreeElement.MANAGER_KEY) != null;
  }

  public static PsiElement findElementAt(ASTNode node, int offset) {
    ASTNode leaf = node.findLeafElementAt(offset);
    return leaf == null ? null : leaf.getPsi();
  }

  public static void acceptChildren(PsiElement element, PsiElementVisitor visitor) {
    PsiElement child = element.getFirstChild();
    while (child != null) {
      PsiElement next = child.getNextSibling();
      child.accept(visitor);
      child = next;
    }
  }

  /** The reference of the element at the offset, or of the nearest parent that has one covering it. */
  public static PsiReference findReferenceAt(@NotNull PsiElement thisElement, int offset) {
    PsiElement element = thisElement.findElementAt(offset);
    if (element == null) return null;
    int elementOffset = element.getTextRange().getStartOffset() - thisElement.getTextRange().getStartOffset();
    int inElement = offset - elementOffset;
    while (element != null) {
      for (PsiReference ref : element.getReferences()) {
        if (ref.getRangeInElement().containsOffset(inElement)) return ref;
      }
      if (element == thisElement) break;
      inElement += element.getStartOffsetInParent();
      element = element.getParent();
    }
    return null;
  }

  /** Adds a copy of the element to the node before the anchor node (the end when null); returns the added PSI. */
  public static PsiElement addBefore(@NotNull ASTNode parent, @NotNull PsiElement element, ASTNode anchorBefore) {
    ASTNode copy = element.getNode().copyElement();
    parent.addChild(copy, anchorBefore);
    CodeEditUtil.markToReformat(copy, true);
    return copy.getPsi();
  }

  public static PsiElement addRange(@NotNull ASTNode parent, PsiElement first, PsiElement last, ASTNode anchorBefore) {
    PsiElement result = null;
    for (PsiElement e = first; e != null; e = e.getNextSibling()) {
      PsiElement added = addBefore(parent, e, anchorBefore);
      if (result == null) result = added;
      if (e == last) break;
    }
    return result;
  }

  public static PsiElement replace(@NotNull ASTNode node, @NotNull PsiElement newElement) {
    ASTNode parent = node.getTreeParent();
    if (parent == null) throw new com.intellij.util.IncorrectOperationException("cannot replace a root");
    ASTNode copy = newElement.getNode().copyElement();
    parent.replaceChild(node, copy);
    CodeEditUtil.markToReformat(copy, true);
    return copy.getPsi();
  }

  public static void delete(@NotNull ASTNode node) {
    ASTNode parent = node.getTreeParent();
    if (parent == null) return;
    ASTNode prev = node.getTreePrev();
    while (prev != null && prev.getPsi() instanceof PsiWhiteSpace) prev = prev.getTreePrev();
    CodeEditUtil.markToReformat(prev != null ? prev : parent, true);
    parent.removeChild(node);
  }

  public static void deleteChildRange(@NotNull ASTNode parent, PsiElement first, PsiElement last) {
    ASTNode stop = last.getNode().getTreeNext();
    CodeEditUtil.markToReformat(first.getNode().getTreePrev() != null ? first.getNode().getTreePrev() : parent, true);
    parent.removeRange(first.getNode(), stop);
  }
}
