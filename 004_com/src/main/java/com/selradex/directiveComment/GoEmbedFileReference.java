package com.selradex.directiveComment;

import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiReferenceBase;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A path (up to one of its segments) in a "//go:embed" directive, resolved against the directory of the comment's file.
 */
public final class GoEmbedFileReference extends PsiReferenceBase<PsiComment> {
  private final String myRelativePath;

  GoEmbedFileReference(@NotNull PsiComment comment, @NotNull TextRange rangeInElement, @NotNull String relativePath) {
    super(comment, rangeInElement, true);
    myRelativePath = relativePath;
  }

  /** The path from the file's directory to the file or directory this segment names. */
  public @NotNull String getRelativePath() {
    return myRelativePath;
  }

  @Override
  public @Nullable PsiElement resolve() {
    PsiFile file = getElement().getContainingFile();
    VirtualFile virtualFile = file != null ? file.getOriginalFile().getVirtualFile() : null;
    VirtualFile directory = virtualFile != null ? virtualFile.getParent() : null;
    VirtualFile target = directory != null ? directory.findFileByRelativePath(myRelativePath) : null;
    if (target == null) return null;
    PsiManager manager = getElement().getManager();
    return target.isDirectory() ? manager.findDirectory(target) : manager.findFile(target);
  }
}
