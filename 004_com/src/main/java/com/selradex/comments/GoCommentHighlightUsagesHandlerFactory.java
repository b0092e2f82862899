/*
 * Turns off usage highlighting when the caret sits on a comment in a Go file. For such a position
 * the factory returns a handler that reports no targets, selects nothing and computes no usages,
 * so nothing gets highlighted. For any other file, or a caret outside a comment, it returns null
 * and leaves the request to other handlers.
 */
package com.selradex.comments;

import com.selradex.psi.GoFile;
import com.intellij.codeInsight.highlighting.HighlightUsagesHandlerBase;
import com.intellij.codeInsight.highlighting.HighlightUsagesHandlerFactory;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.util.Consumer;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Disables usage highlighting in comments of Go files.
 */
public final class GoCommentHighlightUsagesHandlerFactory implements HighlightUsagesHandlerFactory {
  @Override
  public @Nullable HighlightUsagesHandlerBase<PsiElement> createHighlightUsagesHandler(@NotNull Editor editor, @NotNull PsiFile psiFile) {
    if (!(psiFile instanceof GoFile)) {
      return null;
    }

    int offset = editor.getCaretModel().getOffset();
    // findElementAt returns the leaf that contains the offset. A caret placed just after a
    // comment's last character therefore finds the following leaf, and highlighting is not
    // suppressed there.
    PsiElement at = psiFile.findElementAt(offset);
    if (at instanceof PsiComment) {
      return new DisableHighlightingHandler(editor, psiFile);
    }

    return null;
  }

  private static class DisableHighlightingHandler extends HighlightUsagesHandlerBase<PsiElement> {
    DisableHighlightingHandler(@NotNull Editor editor, @NotNull PsiFile file) {
      super(editor, file);
    }

    @Override
    public @NotNull List<@NotNull PsiElement> getTargets() {
      // An empty target list is what leaves the editor with nothing to highlight.
      return Collections.emptyList();
    }

    @Override
    protected void selectTargets(@NotNull List<? extends PsiElement> targets,
                                 @NotNull Consumer<? super List<? extends PsiElement>> selectionConsumer) {
    }

    @Override
    public void computeUsages(@NotNull List<? extends PsiElement> targets) {
    }
  }
}
