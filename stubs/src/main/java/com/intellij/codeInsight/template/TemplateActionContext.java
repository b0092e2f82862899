// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.template;

import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Where a live template is asked for: the file, the editor and the caret or selection range. */
public final class TemplateActionContext {
  private final PsiFile myFile;
  private final Editor myEditor;
  private final int myStartOffset;
  private final int myEndOffset;
  private final boolean mySurrounding;

  private TemplateActionContext(PsiFile file, Editor editor, int startOffset, int endOffset, boolean surrounding) {
    myFile = file;
    myEditor = editor;
    myStartOffset = startOffset;
    myEndOffset = endOffset;
    mySurrounding = surrounding;
  }

  public static @NotNull TemplateActionContext create(@NotNull PsiFile file, @Nullable Editor editor, int startOffset, int endOffset,
                                                      boolean isSurrounding) {
    return new TemplateActionContext(file, editor, startOffset, endOffset, isSurrounding);
  }

  public static @NotNull TemplateActionContext expanding(@NotNull PsiFile file, int offset) {
    return new TemplateActionContext(file, null, offset, offset, false);
  }

  public @NotNull PsiFile getFile() { return myFile; }

  public @Nullable Editor getEditor() { return myEditor; }

  public int getStartOffset() { return myStartOffset; }

  public int getEndOffset() { return myEndOffset; }

  public boolean isSurrounding() { return mySurrounding; }
}
