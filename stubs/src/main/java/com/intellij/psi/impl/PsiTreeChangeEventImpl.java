// Stand-in for the host platform: only what this project calls.
package com.intellij.psi.impl;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.Nullable;

/** A change of a PSI tree: the file, the parent and the child it happened at. */
public class PsiTreeChangeEventImpl {
  private PsiFile myFile;
  private PsiElement myParent;
  private PsiElement myChild;
  private PsiElement myElement;

  public @Nullable PsiFile getFile() { return myFile; }

  public void setFile(@Nullable PsiFile file) { myFile = file; }

  public @Nullable PsiElement getParent() { return myParent; }

  public void setParent(@Nullable PsiElement parent) { myParent = parent; }

  public @Nullable PsiElement getChild() { return myChild; }

  public void setChild(@Nullable PsiElement child) { myChild = child; }

  public @Nullable PsiElement getElement() { return myElement; }

  public void setElement(@Nullable PsiElement element) { myElement = element; }
}
