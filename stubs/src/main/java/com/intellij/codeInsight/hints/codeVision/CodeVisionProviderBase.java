// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.hints.codeVision;

import com.intellij.codeInsight.codeVision.CodeVisionRelativeOrdering;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.awt.event.MouseEvent;
import java.util.List;

/** A code vision provider that shows a hint above the elements of a file it accepts. */
public abstract class CodeVisionProviderBase {
  /** The text of a hint, and the count it tells where it tells one. */
  public static class CodeVisionInfo {
    private final String myText;
    private final Integer myCount;

    public CodeVisionInfo(@NotNull String text, @Nullable Integer count) {
      myText = text;
      myCount = count;
    }

    public CodeVisionInfo(@NotNull String text) {
      this(text, null);
    }

    public @NotNull String getText() { return myText; }

    public @Nullable Integer getCount() { return myCount; }
  }

  public abstract boolean acceptsFile(@NotNull PsiFile file);

  public abstract boolean acceptsElement(@NotNull PsiElement element);

  public abstract @Nullable String getHint(@NotNull PsiElement element, @NotNull PsiFile file);

  public @Nullable CodeVisionInfo getVisionInfo(@NotNull PsiElement element, @NotNull PsiFile file) {
    String hint = getHint(element, file);
    return hint != null ? new CodeVisionInfo(hint) : null;
  }

  public void handleClick(@NotNull Editor editor, @NotNull PsiElement element, @Nullable MouseEvent event) {
    logClickToFUS(element, "");
  }

  public void logClickToFUS(@NotNull PsiElement element, @NotNull String hint) {
  }

  public @NotNull List<CodeVisionRelativeOrdering> getRelativeOrderings() {
    return List.of();
  }

  public abstract @NotNull String getId();
}
