// Stand-in for the host platform: only what this project calls.
package com.intellij.psi;

import com.intellij.psi.templateLanguages.OuterLanguageElement;
import org.jetbrains.annotations.NotNull;

public abstract class PsiElementVisitor {
  public static final PsiElementVisitor EMPTY_VISITOR = new PsiElementVisitor() { };

  /**
   * Empty in this stub; the platform's version checks whether the running progress was cancelled.
   */
  public void visitElement(@NotNull PsiElement element) {
  }

  public void visitFile(@NotNull PsiFile file) {
    visitElement(file);
  }

  public void visitBinaryFile(@NotNull PsiBinaryFile file) {
    visitFile(file);
  }

  public void visitPlainTextFile(@NotNull PsiPlainTextFile file) {
    visitFile(file);
  }

  public void visitErrorElement(@NotNull PsiErrorElement element) {
    visitElement(element);
  }

  public void visitPlainText(@NotNull PsiPlainText content) {
    visitElement(content);
  }

  public void visitDirectory(@NotNull PsiDirectory dir) {
    visitElement(dir);
  }

  public void visitComment(@NotNull PsiComment comment) {
    visitElement(comment);
  }

  public void visitWhiteSpace(@NotNull PsiWhiteSpace space) {
    visitElement(space);
  }

  public void visitOuterLanguageElement(@NotNull OuterLanguageElement element) {
    visitElement(element);
  }
}
