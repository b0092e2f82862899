// Stand-in for the host platform: only what this project calls.
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.*;
import com.intellij.psi.impl.SharedPsiElementImplUtil;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.IncorrectOperationException;
import org.jetbrains.annotations.NotNull;

import javax.swing.Icon;

/** A token that is its own PSI element. */
public class LeafPsiElement extends LeafElement implements PsiElement, NavigatablePsiElement {
  public LeafPsiElement(@NotNull IElementType type, @NotNull CharSequence text) {
    super(type, text);
  }

  @Override public @NotNull Project getProject() {
    PsiManager manager = getManager();
    if (manager == null) throw new PsiInvalidElementAccessException(this, "element has no manager");
    return manager.getProject();
  }
  @Override public @NotNull Language getLanguage() { return getElementType().getLanguage(); }
  @Override public PsiElement @NotNull [] getChildren() { return PsiElement.EMPTY_ARRAY; }
  @Override public PsiElement getParent() { return SharedImplUtil.getParent(this); }
  @Override public PsiElement getFirstChild() { return null; }
  @Override public PsiElement getLastChild() { return null; }
  @Override public PsiElement getNextSibling() { return SharedImplUtil.getNextSibling(this); }
  @Override public PsiElement getPrevSibling() { return SharedImplUtil.getPrevSibling(this); }
  @Override public PsiFile getContainingFile() { return SharedImplUtil.getContainingFile(this); }
  @Override public PsiElement findElementAt(int offset) { return this; }
  @Override public PsiReference findReferenceAt(int offset) { return SharedImplUtil.findReferenceAt(this, offset); }
  @Override public PsiElement getNavigationElement() { return this; }
  @Override public PsiElement getOriginalElement() { return this; }
  @Override public boolean textMatches(@NotNull PsiElement element) { return getText().equals(element.getText()); }
  @Override public void accept(@NotNull PsiElementVisitor visitor) { visitor.visitElement(this); }
  @Override public void acceptChildren(@NotNull PsiElementVisitor visitor) { }
  @Override public PsiElement copy() { return copyElement().getPsi(); }
  @Override public PsiElement add(@NotNull PsiElement element) { throw new IncorrectOperationException("a leaf has no children"); }
  @Override public PsiElement addBefore(@NotNull PsiElement element, PsiElement anchor) { throw new IncorrectOperationException("a leaf has no children"); }
  @Override public PsiElement addAfter(@NotNull PsiElement element, PsiElement anchor) { throw new IncorrectOperationException("a leaf has no children"); }
  @Override public PsiElement addRange(PsiElement first, PsiElement last) { throw new IncorrectOperationException("a leaf has no children"); }
  @Override public PsiElement addRangeBefore(@NotNull PsiElement first, @NotNull PsiElement last, PsiElement anchor) { throw new IncorrectOperationException("a leaf has no children"); }
  @Override public PsiElement addRangeAfter(PsiElement first, PsiElement last, PsiElement anchor) { throw new IncorrectOperationException("a leaf has no children"); }
  @Override public void delete() { SharedImplUtil.delete(this); }
  @Override public void deleteChildRange(PsiElement first, PsiElement last) { throw new IncorrectOperationException("a leaf has no children"); }
  @Override public PsiElement replace(@NotNull PsiElement newElement) { return SharedImplUtil.replace(this, newElement); }
  @Override public boolean isValid() { return SharedImplUtil.isValid(this); }
  /**
   * Always true in this stub; the platform's leaf asks whether the containing file is writable.
   */
  @Override public boolean isWritable() { return true; }
  @Override public PsiReference getReference() { return null; }
  @Override public PsiReference @NotNull [] getReferences() { return SharedPsiElementImplUtil.getReferences(this); }
  @Override public boolean processDeclarations(@NotNull PsiScopeProcessor processor, @NotNull ResolveState state, PsiElement lastParent, @NotNull PsiElement place) { return true; }
  @Override public PsiElement getContext() { return getParent(); }
  @Override public boolean isPhysical() { PsiFile file = getContainingFile(); return file != null && file.isPhysical(); }
  /**
   * The whole-project scope here, and getUseScope below reuses it; the platform's leaf gets both
   * scopes from its resolve-scope manager.
   */
  @Override public @NotNull GlobalSearchScope getResolveScope() { return GlobalSearchScope.allScope(getProject()); }
  @Override public @NotNull SearchScope getUseScope() { return getResolveScope(); }
  @Override public ASTNode getNode() { return this; }
  @Override public boolean isEquivalentTo(PsiElement another) { return this == another; }
  @Override public Icon getIcon(int flags) { return null; }
  @Override public TextRange getTextRange() { return super.getTextRange(); }
  @Override public int getStartOffsetInParent() { return super.getStartOffsetInParent(); }
  @Override public String getName() { return null; }
  @Override public com.intellij.navigation.ItemPresentation getPresentation() { return null; }
  /**
   * Navigation does nothing and canNavigate gives false in this stub, whereas the platform's leaf
   * navigates through its navigation support.
   */
  @Override public void navigate(boolean requestFocus) { }
  @Override public boolean canNavigate() { return false; }
  @Override public boolean canNavigateToSource() { return false; }

  @Override
  public String toString() {
    return "PsiElement(" + getElementType() + ")";
  }
}
