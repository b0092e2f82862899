// Stand-in for the host platform: only what this project calls.
package com.intellij.extapi.psi;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.*;
import com.intellij.psi.impl.PsiElementBase;
import com.intellij.psi.impl.source.tree.CompositeElement;
import com.intellij.psi.impl.source.tree.SharedImplUtil;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

/** PSI that delegates to its AST node. */
public abstract class ASTDelegatePsiElement extends PsiElementBase {
  @Override
  public abstract @NotNull ASTNode getNode();

  @Override
  public PsiManager getManager() {
    return SharedImplUtil.getManagerByTree(getNode());
  }

  @Override
  public @NotNull Language getLanguage() {
    return getNode().getElementType().getLanguage();
  }

  /** The PSI of the composite children (tokens are left out). */
  @Override
  public PsiElement @NotNull [] getChildren() {
    List<PsiElement> result = new ArrayList<>();
    for (ASTNode child = getNode().getFirstChildNode(); child != null; child = child.getTreeNext()) {
      if (child instanceof CompositeElement) {
        PsiElement psi = child.getPsi();
        if (psi != null) result.add(psi);
      }
    }
    return result.toArray(PsiElement.EMPTY_ARRAY);
  }

  @Override public PsiElement getParent() { return SharedImplUtil.getParent(getNode()); }
  @Override public PsiElement getFirstChild() { return SharedImplUtil.getFirstChild(getNode()); }
  @Override public PsiElement getLastChild() { return SharedImplUtil.getLastChild(getNode()); }
  @Override public PsiElement getNextSibling() { return SharedImplUtil.getNextSibling(getNode()); }
  @Override public PsiElement getPrevSibling() { return SharedImplUtil.getPrevSibling(getNode()); }
  @Override public PsiFile getContainingFile() { return SharedImplUtil.getContainingFile(getNode()); }
  @Override public TextRange getTextRange() { return getNode().getTextRange(); }
  @Override public int getStartOffsetInParent() { return getNode().getStartOffsetInParent(); }
  @Override public int getTextLength() { return getNode().getTextLength(); }
  @Override public int getTextOffset() { return getNode().getStartOffset(); }
  @Override public String getText() { return getNode().getText(); }
  @Override public char @NotNull [] textToCharArray() { return getNode().getText().toCharArray(); }
  @Override public boolean textContains(char c) { return getNode().textContains(c); }
  @Override public PsiElement findElementAt(int offset) { return SharedImplUtil.findElementAt(getNode(), offset); }
  @Override public boolean isValid() { return SharedImplUtil.isValid(getNode()); }
  @Override public PsiElement copy() { return getNode().copyElement().getPsi(); }
  @Override public PsiElement add(@NotNull PsiElement element) { return SharedImplUtil.addBefore(getNode(), element, null); }
  @Override public PsiElement addBefore(@NotNull PsiElement element, PsiElement anchor) { return SharedImplUtil.addBefore(getNode(), element, anchor == null ? null : anchor.getNode()); }
  @Override public PsiElement addAfter(@NotNull PsiElement element, PsiElement anchor) { return SharedImplUtil.addBefore(getNode(), element, anchor == null ? getNode().getFirstChildNode() : anchor.getNode().getTreeNext()); }
  @Override public PsiElement addRange(PsiElement first, PsiElement last) { return SharedImplUtil.addRange(getNode(), first, last, null); }
  @Override public PsiElement addRangeBefore(@NotNull PsiElement first, @NotNull PsiElement last, PsiElement anchor) { return SharedImplUtil.addRange(getNode(), first, last, anchor == null ? null : anchor.getNode()); }
  @Override public PsiElement addRangeAfter(PsiElement first, PsiElement last, PsiElement anchor) { return SharedImplUtil.addRange(getNode(), first, last, anchor == null ? getNode().getFirstChildNode() : anchor.getNode().getTreeNext()); }
  @Override public void delete() { SharedImplUtil.delete(getNode()); }
  @Override public void deleteChildRange(PsiElement first, PsiElement last) { SharedImplUtil.deleteChildRange(getNode(), first, last); }
  @Override public PsiElement replace(@NotNull PsiElement newElement) { return SharedImplUtil.replace(getNode(), newElement); }

  /** The child, which the grammar says is always there. */
  protected <T> @NotNull T notNullChild(T child) {
    // A missing child throws IllegalStateException here. The platform instead logs an error and
    // returns the null.
    if (child == null) throw new IllegalStateException("a required child is missing in " + this + ": " + getText());
    return child;
  }

  protected @Nullable PsiElement findChildByType(@NotNull IElementType type) {
    ASTNode node = getNode().findChildByType(type);
    return node == null ? null : node.getPsi();
  }

  protected @Nullable PsiElement findLastChildByType(@NotNull IElementType type) {
    for (ASTNode c = getNode().getLastChildNode(); c != null; c = c.getTreePrev()) if (c.getElementType() == type) return c.getPsi();
    return null;
  }

  protected @NotNull PsiElement findNotNullChildByType(@NotNull IElementType type) {
    PsiElement e = findChildByType(type);
    if (e == null) throw new IllegalStateException("no child of type " + type + " in " + this);
    return e;
  }

  protected @Nullable PsiElement findChildByType(@NotNull TokenSet types) {
    ASTNode node = getNode().findChildByType(types);
    return node == null ? null : node.getPsi();
  }

  protected @NotNull PsiElement findNotNullChildByType(@NotNull TokenSet types) {
    PsiElement e = findChildByType(types);
    if (e == null) throw new IllegalStateException("no child of types " + types + " in " + this);
    return e;
  }

  protected @Nullable PsiElement findChildByFilter(@NotNull TokenSet tokenSet) {
    return findChildByType(tokenSet);
  }

  @SuppressWarnings("unchecked")
  protected <T extends PsiElement> T @NotNull [] findChildrenByType(@NotNull IElementType elementType, @NotNull Class<T> arrayClass) {
    List<T> result = new ArrayList<>();
    for (ASTNode c = getNode().getFirstChildNode(); c != null; c = c.getTreeNext()) {
      if (c.getElementType() == elementType) result.add((T)c.getPsi());
    }
    return result.toArray((T[])Array.newInstance(arrayClass, result.size()));
  }

  @SuppressWarnings("unchecked")
  protected <T extends PsiElement> @NotNull List<T> findChildrenByType(@NotNull IElementType elementType) {
    List<T> result = new ArrayList<>();
    for (ASTNode c = getNode().getFirstChildNode(); c != null; c = c.getTreeNext()) {
      if (c.getElementType() == elementType) result.add((T)c.getPsi());
    }
    return result;
  }

  @SuppressWarnings("unchecked")
  protected <T extends PsiElement> @NotNull List<T> findChildrenByType(@NotNull TokenSet elementType) {
    List<T> result = new ArrayList<>();
    for (ASTNode c = getNode().getFirstChildNode(); c != null; c = c.getTreeNext()) {
      if (elementType.contains(c.getElementType())) result.add((T)c.getPsi());
    }
    return result;
  }

  protected <T> @Nullable T findChildByClass(@NotNull Class<T> aClass) {
    for (PsiElement c = getFirstChild(); c != null; c = c.getNextSibling()) if (aClass.isInstance(c)) return aClass.cast(c);
    return null;
  }

  protected <T> @NotNull T findNotNullChildByClass(@NotNull Class<T> aClass) {
    T t = findChildByClass(aClass);
    if (t == null) throw new IllegalStateException("no child of " + aClass + " in " + this);
    return t;
  }

  @SuppressWarnings("unchecked")
  protected <T> T @NotNull [] findChildrenByClass(@NotNull Class<T> aClass) {
    List<T> result = new ArrayList<>();
    for (PsiElement c = getFirstChild(); c != null; c = c.getNextSibling()) if (aClass.isInstance(c)) result.add(aClass.cast(c));
    return result.toArray((T[])Array.newInstance(aClass, result.size()));
  }
}
