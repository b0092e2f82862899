// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.Nullable;

/** Makes files ready to be changed: a file may be changed when it is writable. */
public class FileModificationService {
  private static final FileModificationService INSTANCE = new FileModificationService();

  public static FileModificationService getInstance() {
    return INSTANCE;
  }

  public boolean prepareFileForWrite(@Nullable PsiFile file) {
    return file != null && file.isWritable();
  }

  public boolean preparePsiElementForWrite(@Nullable PsiElement element) {
    return element != null && element.isValid() && (element.getContainingFile() == null || element.getContainingFile().isWritable());
  }

  public boolean preparePsiElementsForWrite(PsiElement @Nullable ... elements) {
    if (elements == null) return true;
    for (PsiElement element : elements) {
      if (element != null && !preparePsiElementForWrite(element)) return false;
    }
    return true;
  }

  public boolean preparePsiElementsForWrite(java.util.Collection<? extends PsiElement> elements) {
    return preparePsiElementsForWrite(elements.toArray(PsiElement.EMPTY_ARRAY));
  }
}
