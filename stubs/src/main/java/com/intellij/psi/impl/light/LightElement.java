// Stand-in for the host platform: only what this project calls.
package com.intellij.psi.impl.light;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.impl.PsiElementBase;
import com.intellij.util.IncorrectOperationException;
import org.jetbrains.annotations.NotNull;

/** PSI not backed by a file's tree (made by code, e.g. for built-in symbols). */
public abstract class LightElement extends PsiElementBase {
  protected final PsiManager myManager;
  private final Language myLanguage;
  private volatile PsiElement myNavigationElement = this;

  protected LightElement(@NotNull PsiManager manager, @NotNull Language language) {
    myManager = manager;
    myLanguage = language;
  }

  @Override public @NotNull Language getLanguage() { return myLanguage; }
  @Override public PsiManager getManager() { return myManager; }
  @Override public PsiElement getParent() { return null; }
  @Override public PsiElement @NotNull [] getChildren() { return PsiElement.EMPTY_ARRAY; }
  @Override public PsiFile getContainingFile() { return null; }
  @Override public TextRange getTextRange() { return null; }
  @Override public int getStartOffsetInParent() { return -1; }
  @Override public int getTextLength() { String text = getText(); return text == null ? 0 : text.length(); }
  @Override public char @NotNull [] textToCharArray() { String text = getText(); return text == null ? new char[0] : text.toCharArray(); }
  @Override public boolean textMatches(@NotNull CharSequence text) { return text.toString().equals(getText()); }
  @Override public boolean textMatches(@NotNull PsiElement element) { return element.getText() != null && element.getText().equals(getText()); }
  @Override public PsiElement findElementAt(int offset) { return null; }
  @Override public int getTextOffset() { return -1; }
  /**
   * Always true in this stub, unlike the platform's LightElement, which reports the validity of
   * the navigation element once one other than the element itself has been set.
   */
  @Override public boolean isValid() { return true; }
  @Override public boolean isWritable() { return false; }
  @Override public boolean isPhysical() { return false; }
  @Override public ASTNode getNode() { return null; }
  @Override public String getText() { return null; }
  @Override public void accept(@NotNull PsiElementVisitor visitor) { visitor.visitElement(this); }
  @Override public PsiElement copy() { return null; }
  @Override public PsiElement getNavigationElement() { return myNavigationElement; }

  public @NotNull LightElement setNavigationElement(@NotNull PsiElement navigationElement) {
    myNavigationElement = navigationElement;
    return this;
  }

  @Override
  public PsiElement add(@NotNull PsiElement element) {
    throw new IncorrectOperationException(getClass().getName() + " cannot be changed");
  }

  @Override
  public abstract String toString();
}
