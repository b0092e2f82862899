// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.editorActions;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.RangeMarker;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Ref;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;

import java.awt.datatransfer.Transferable;
import java.util.List;

/**
 * Takes part in copy and paste: collects data when text is copied, reads it back from the clipboard content, and
 * acts on the pasted range afterwards ({@code <copyPastePostProcessor implementation=…/>}).
 */
public abstract class CopyPastePostProcessor<T extends TextBlockTransferableData> {
  public abstract @NotNull List<T> collectTransferableData(@NotNull PsiFile file, @NotNull Editor editor, int @NotNull [] startOffsets,
                                                          int @NotNull [] endOffsets);

  public @NotNull List<T> extractTransferableData(@NotNull Transferable content) {
    return List.of();
  }

  public void processTransferableData(@NotNull Project project, @NotNull Editor editor, @NotNull RangeMarker bounds, int caretOffset,
                                      @NotNull Ref<? super Boolean> indented, @NotNull List<? extends T> values) {
  }
}
