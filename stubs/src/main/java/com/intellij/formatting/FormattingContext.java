// Stand-in for the host platform: only what this project calls.
package com.intellij.formatting;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

/** What a formatting run is about: the element, its file and the range to format. */
public final class FormattingContext {
  private final PsiElement element;
  private final TextRange range;

  private FormattingContext(PsiElement element, TextRange range) {
    this.element = element;
    this.range = range;
  }

  public static FormattingContext create(PsiElement element) { return new FormattingContext(element, element.getTextRange()); }

  public static FormattingContext create(PsiElement element, TextRange range) { return new FormattingContext(element, range); }

  public PsiElement getPsiElement() { return element; }

  public PsiFile getContainingFile() { return element.getContainingFile(); }

  public TextRange getFormattingRange() { return range; }

  public Project getProject() { return element.getProject(); }

  public VirtualFile getVirtualFile() { return getContainingFile().getVirtualFile(); }
}
