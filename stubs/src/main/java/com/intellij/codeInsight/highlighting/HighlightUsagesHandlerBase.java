// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.highlighting;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.util.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/** Finds the targets at the caret, lets the user pick among them, then collects the ranges of their usages. */
public abstract class HighlightUsagesHandlerBase<T extends PsiElement> {
  protected final @NotNull Editor myEditor;
  protected final @NotNull PsiFile myFile;
  protected List<TextRange> myReadUsages = new ArrayList<>();
  protected List<TextRange> myWriteUsages = new ArrayList<>();

  protected HighlightUsagesHandlerBase(@NotNull Editor editor, @NotNull PsiFile file) {
    myEditor = editor;
    myFile = file;
  }

  /** Collects the usages of the targets: all of them where there is one target, else those the selection gives. */
  public void highlightUsages() {
    List<T> targets = getTargets();
    selectTargets(targets, selected -> computeUsages(selected));
  }

  public abstract @NotNull List<T> getTargets();

  protected abstract void selectTargets(@NotNull List<? extends T> targets, @NotNull Consumer<? super List<? extends T>> selectionConsumer);

  public abstract void computeUsages(@NotNull List<? extends T> targets);

  protected void addOccurrence(@NotNull PsiElement element) {
    myReadUsages.add(element.getTextRange());
  }

  public @NotNull List<TextRange> getReadUsages() {
    return myReadUsages;
  }

  public @NotNull List<TextRange> getWriteUsages() {
    return myWriteUsages;
  }
}
