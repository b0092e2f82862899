// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.completion;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Where completion was asked for: the position is the leaf at the caret in a copy of the file that holds
 * {@link CompletionUtil#DUMMY_IDENTIFIER} there; the original file and offset are those of the real file.
 */
public class CompletionParameters {
  private final PsiElement myPosition;
  private final PsiFile myOriginalFile;
  private final CompletionType myCompletionType;
  private final int myOffset;
  private final int myInvocationCount;
  private com.intellij.openapi.editor.Editor myEditor;

  public CompletionParameters(@NotNull PsiElement position, @NotNull PsiFile originalFile,
                              @NotNull CompletionType completionType, int offset, int invocationCount) {
    myPosition = position;
    myOriginalFile = originalFile;
    myCompletionType = completionType;
    myOffset = offset;
    myInvocationCount = invocationCount;
  }

  /** The editor completion runs in: the one handed in, else an editor of the original file with the caret at the offset. */
  public @NotNull com.intellij.openapi.editor.Editor getEditor() {
    if (myEditor == null) {
      com.intellij.openapi.project.Project project = myOriginalFile.getProject();
      myEditor = com.intellij.idea.commands.IntentionCommand.editor(
        project, com.intellij.psi.PsiDocumentManager.getInstance(project).getDocument(myOriginalFile), myOffset);
    }
    return myEditor;
  }

  public @NotNull CompletionParameters withEditor(@NotNull com.intellij.openapi.editor.Editor editor) {
    CompletionParameters p = new CompletionParameters(myPosition, myOriginalFile, myCompletionType, myOffset, myInvocationCount);
    p.myEditor = editor;
    return p;
  }

  public @NotNull PsiElement getPosition() {
    return myPosition;
  }

  /** The leaf of the original file at the offset (before the caret where the caret ends a word). */
  public @Nullable PsiElement getOriginalPosition() {
    PsiElement e = myOriginalFile.findElementAt(myOffset);
    return e == null && myOffset > 0 ? myOriginalFile.findElementAt(myOffset - 1) : e;
  }

  public @NotNull PsiFile getOriginalFile() {
    return myOriginalFile;
  }

  public @NotNull CompletionType getCompletionType() {
    return myCompletionType;
  }

  public int getOffset() {
    return myOffset;
  }

  public int getInvocationCount() {
    return myInvocationCount;
  }

  public boolean isAutoPopup() {
    return myInvocationCount == 0;
  }

  public boolean isExtendedCompletion() {
    return myCompletionType == CompletionType.BASIC && myInvocationCount >= 2;
  }

  public @NotNull CompletionParameters withType(@NotNull CompletionType type) {
    CompletionParameters p = new CompletionParameters(myPosition, myOriginalFile, type, myOffset, myInvocationCount);
    p.myEditor = myEditor;
    return p;
  }

  public @NotNull CompletionParameters withInvocationCount(int newCount) {
    CompletionParameters p = new CompletionParameters(myPosition, myOriginalFile, myCompletionType, myOffset, newCount);
    p.myEditor = myEditor;
    return p;
  }
}
