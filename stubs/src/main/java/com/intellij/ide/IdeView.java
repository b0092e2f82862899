// Stand-in for the host platform: only what this project calls.
package com.intellij.ide;

import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;

/** The folders a view offers for creating files in, and the selection of created elements. */
public interface IdeView {
  PsiDirectory[] getDirectories();

  PsiDirectory getOrChooseDirectory();

  default void selectElement(PsiElement element) { }
}
