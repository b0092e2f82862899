// Stand-in for the host platform: only what this project calls.
package com.intellij.psi;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Iconable;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.SearchScope;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** An element of the PSI tree. */
public interface PsiElement extends UserDataHolder, Iconable {
  PsiElement[] EMPTY_ARRAY = new PsiElement[0];

  @NotNull Project getProject();

  @NotNull Language getLanguage();

  PsiManager getManager();

  PsiElement @NotNull [] getChildren();

  PsiElement getParent();

  PsiElement getFirstChild();

  PsiElement getLastChild();

  PsiElement getNextSibling();

  PsiElement getPrevSibling();

  PsiFile getContainingFile();

  TextRange getTextRange();

  int getStartOffsetInParent();

  default @NotNull TextRange getTextRangeInParent() {
    return TextRange.from(getStartOffsetInParent(), getTextLength());
  }

  int getTextLength();

  @Nullable PsiElement findElementAt(int offset);

  @Nullable PsiReference findReferenceAt(int offset);

  int getTextOffset();

  String getText();

  char @NotNull [] textToCharArray();

  PsiElement getNavigationElement();

  PsiElement getOriginalElement();

  boolean textMatches(@NotNull CharSequence text);

  boolean textMatches(@NotNull PsiElement element);

  boolean textContains(char c);

  void accept(@NotNull PsiElementVisitor visitor);

  void acceptChildren(@NotNull PsiElementVisitor visitor);

  PsiElement copy();

  PsiElement add(@NotNull PsiElement element);

  PsiElement addBefore(@NotNull PsiElement element, @Nullable PsiElement anchor);

  PsiElement addAfter(@NotNull PsiElement element, @Nullable PsiElement anchor);

  /**
   * Empty by default in this stub, so no element refuses an add; the platform leaves this check to
   * each element.
   */
  default void checkAdd(@NotNull PsiElement element) { }

  PsiElement addRange(PsiElement first, PsiElement last);

  PsiElement addRangeBefore(@NotNull PsiElement first, @NotNull PsiElement last, PsiElement anchor);

  PsiElement addRangeAfter(PsiElement first, PsiElement last, PsiElement anchor);

  void delete();

  /**
   * Empty by default in this stub, so nothing refuses deletion; the platform leaves this check to
   * each element.
   */
  default void checkDelete() { }

  void deleteChildRange(PsiElement first, PsiElement last);

  PsiElement replace(@NotNull PsiElement newElement);

  boolean isValid();

  boolean isWritable();

  @Nullable PsiReference getReference();

  PsiReference @NotNull [] getReferences();

  <T> @Nullable T getCopyableUserData(@NotNull Key<T> key);

  <T> void putCopyableUserData(@NotNull Key<T> key, @Nullable T value);

  boolean processDeclarations(@NotNull PsiScopeProcessor processor, @NotNull ResolveState state, @Nullable PsiElement lastParent, @NotNull PsiElement place);

  @Nullable PsiElement getContext();

  boolean isPhysical();

  @NotNull GlobalSearchScope getResolveScope();

  @NotNull SearchScope getUseScope();

  ASTNode getNode();

  @Override
  String toString();

  boolean isEquivalentTo(PsiElement another);
}
