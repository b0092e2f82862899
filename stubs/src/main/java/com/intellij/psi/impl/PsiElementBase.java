// Stand-in for the host platform: only what this project calls.
package com.intellij.psi.impl;

import com.intellij.lang.Language;
import com.intellij.navigation.ItemPresentation;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.psi.*;
import com.intellij.psi.impl.source.tree.SharedImplUtil;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.SearchScope;
import com.intellij.util.IncorrectOperationException;
import org.jetbrains.annotations.NotNull;

import javax.swing.Icon;

/** Defaults for PSI elements, worked out from parent, children and text. */
public abstract class PsiElementBase extends UserDataHolderBase implements NavigatablePsiElement {
  @Override
  public PsiElement getFirstChild() {
    PsiElement[] children = getChildren();
    return children.length == 0 ? null : children[0];
  }

  @Override
  public PsiElement getLastChild() {
    PsiElement[] children = getChildren();
    return children.length == 0 ? null : children[children.length - 1];
  }

  @Override
  public PsiElement getNextSibling() {
    PsiElement parent = getParent();
    if (parent == null) return null;
    PsiElement[] siblings = parent.getChildren();
    for (int i = 0; i < siblings.length - 1; i++) if (siblings[i] == this) return siblings[i + 1];
    return null;
  }

  @Override
  public PsiElement getPrevSibling() {
    PsiElement parent = getParent();
    if (parent == null) return null;
    PsiElement[] siblings = parent.getChildren();
    for (int i = 1; i < siblings.length; i++) if (siblings[i] == this) return siblings[i - 1];
    return null;
  }

  @Override
  public @NotNull Project getProject() {
    PsiManager manager = getManager();
    if (manager == null) throw new PsiInvalidElementAccessException(this);
    return manager.getProject();
  }

  @Override
  public PsiManager getManager() {
    PsiElement parent = getParent();
    return parent != null ? parent.getManager() : null;
  }

  @Override
  public @NotNull Language getLanguage() {
    PsiElement parent = getParent();
    return parent != null ? parent.getLanguage() : Language.ANY;
  }

  @Override
  public PsiFile getContainingFile() {
    PsiElement parent = getParent();
    if (parent == null) return null;
    return parent instanceof PsiFile f ? f : parent.getContainingFile();
  }

  @Override public int getStartOffsetInParent() {
    PsiElement parent = getParent();
    return parent == null ? 0 : getTextRange().getStartOffset() - parent.getTextRange().getStartOffset();
  }
  @Override public int getTextLength() { String text = getText(); return text == null ? 0 : text.length(); }
  @Override public int getTextOffset() { TextRange r = getTextRange(); return r == null ? 0 : r.getStartOffset(); }
  @Override public PsiElement findElementAt(int offset) { return null; }
  @Override public PsiReference findReferenceAt(int offset) { return SharedImplUtil.findReferenceAt(this, offset); }
  @Override public char @NotNull [] textToCharArray() { return getText().toCharArray(); }
  @Override public PsiElement getNavigationElement() { return this; }
  @Override public PsiElement getOriginalElement() { return this; }
  @Override public boolean textMatches(@NotNull CharSequence text) { return getText().contentEquals(text); }
  @Override public boolean textMatches(@NotNull PsiElement element) { return getText().equals(element.getText()); }
  @Override public boolean textContains(char c) { return getText().indexOf(c) >= 0; }
  @Override public void accept(@NotNull PsiElementVisitor visitor) { visitor.visitElement(this); }
  @Override public void acceptChildren(@NotNull PsiElementVisitor visitor) { SharedImplUtil.acceptChildren(this, visitor); }
  @Override public PsiElement copy() { return (PsiElement)clone(); }
  @Override public PsiElement add(@NotNull PsiElement element) { throw new IncorrectOperationException("add is not supported by " + getClass()); }
  @Override public PsiElement addBefore(@NotNull PsiElement element, PsiElement anchor) { throw new IncorrectOperationException("addBefore is not supported by " + getClass()); }
  @Override public PsiElement addAfter(@NotNull PsiElement element, PsiElement anchor) { throw new IncorrectOperationException("addAfter is not supported by " + getClass()); }
  @Override public PsiElement addRange(PsiElement first, PsiElement last) { throw new IncorrectOperationException("addRange is not supported by " + getClass()); }
  @Override public PsiElement addRangeBefore(@NotNull PsiElement first, @NotNull PsiElement last, PsiElement anchor) { throw new IncorrectOperationException("addRangeBefore is not supported by " + getClass()); }
  @Override public PsiElement addRangeAfter(PsiElement first, PsiElement last, PsiElement anchor) { throw new IncorrectOperationException("addRangeAfter is not supported by " + getClass()); }
  @Override public void delete() { throw new IncorrectOperationException("delete is not supported by " + getClass()); }
  @Override public void deleteChildRange(PsiElement first, PsiElement last) { throw new IncorrectOperationException("deleteChildRange is not supported by " + getClass()); }
  @Override public PsiElement replace(@NotNull PsiElement newElement) { throw new IncorrectOperationException("replace is not supported by " + getClass()); }
  @Override public boolean isValid() { PsiElement parent = getParent(); return parent != null && parent.isValid(); }
  @Override public boolean isWritable() { return true; }
  @Override public PsiReference getReference() { return null; }
  @Override public PsiReference @NotNull [] getReferences() { return SharedPsiElementImplUtil.getReferences(this); }
  @Override public <T> T getCopyableUserData(@NotNull Key<T> key) { return getUserData(key); }
  @Override public <T> void putCopyableUserData(@NotNull Key<T> key, T value) { putUserData(key, value); }
  @Override public boolean processDeclarations(@NotNull PsiScopeProcessor processor, @NotNull ResolveState state, PsiElement lastParent, @NotNull PsiElement place) { return true; }
  @Override public PsiElement getContext() { return getParent(); }
  @Override public boolean isPhysical() { PsiFile file = getContainingFile(); return file != null && file.isPhysical(); }
  /**
   * The whole project's allScope is returned here for every element; the platform's base class
   * asks ResolveScopeManager, which narrows the scope by the element's file, module and libraries.
   */
  @Override public @NotNull GlobalSearchScope getResolveScope() { return GlobalSearchScope.allScope(getProject()); }
  /** As the host's: an element of the project's content is used only in the project's content, any other everywhere. */
  @Override public @NotNull SearchScope getUseScope() {
    PsiFile file = getContainingFile();
    com.intellij.openapi.vfs.VirtualFile vf = file == null ? null : file.getViewProvider().getVirtualFile();
    return vf != null && com.intellij.openapi.roots.ProjectFileIndex.getInstance(getProject()).isInContent(vf)
           ? GlobalSearchScope.projectScope(getProject()) : getResolveScope();
  }
  @Override public boolean isEquivalentTo(PsiElement another) { return this == another; }
  /**
   * Null is returned here; the platform's base class works out an icon for the element from the
   * registered icon providers.
   */
  @Override public Icon getIcon(int flags) { return null; }
  @Override public String getName() { return null; }
  @Override public ItemPresentation getPresentation() { return null; }
  /**
   * Navigation does nothing here and canNavigate and canNavigateToSource give false; the
   * platform's base class navigates through the descriptor that PsiNavigationSupport gives for the
   * element.
   */
  @Override public void navigate(boolean requestFocus) { }
  @Override public boolean canNavigate() { return false; }
  @Override public boolean canNavigateToSource() { return false; }
}
