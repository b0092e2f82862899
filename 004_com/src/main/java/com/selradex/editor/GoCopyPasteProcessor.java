/*
 * Converts between Go string literal source and plain text during copy and paste in Go files.
 * Copying a selection that lies strictly inside a string token gives unescaped text, and pasting
 * into such a position escapes the text; both rely on checkSelectionInsideStringOrChar, which
 * looks only at the token at the selection start.
 */
package com.selradex.editor;

import com.selradex.GoTypes;
import com.selradex.psi.GoFile;
import com.selradex.utils.GoStringUtil;
import com.intellij.codeInsight.editorActions.CopyPastePreProcessor;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.RawText;
import com.intellij.openapi.editor.SelectionModel;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoCopyPasteProcessor implements CopyPastePreProcessor {
  @Nullable
  @Override
  public String preprocessOnCopy(PsiFile file, int[] startOffsets, int[] endOffsets, String text) {
    if (!isSupportedFile(file)) return null;
    int currentOffset = 0;
    String[] selections = new String[startOffsets.length];
    // text holds all selections joined by one separator character, so the offset moves by each
    // length plus one; lengths 3 and 4 map to text[0,3) and text[4,8). If a selection overruns
    // text, null leaves the copy unchanged.
    for (int i = 0; i < startOffsets.length; i++) {
      int selectionLength = endOffsets[i] - startOffsets[i];
      int endIndex = currentOffset + selectionLength;
      if (endIndex > text.length()) {
        return null;
      }
      String selectionText = text.substring(currentOffset, endIndex);
      currentOffset += selectionLength + 1;
      if (!checkSelectionInsideStringOrChar(file, startOffsets[i], endOffsets[i])) {
        selections[i] = selectionText;
        continue;
      }
      GoStringUtil.GoDecodedString decodedString = GoStringUtil.decode(selectionText);
      // The unescaped form is used only when decoding reports it correct; otherwise the raw
      // selection is kept.
      selections[i] = decodedString.correct ? decodedString.unescapedString : selectionText;
    }
    // Rejoined with newlines, the one-character separator assumed above.
    return StringUtil.join(selections, "\n");
  }

  @NotNull
  @Override
  public String preprocessOnPaste(Project project, PsiFile file, Editor editor, String text, RawText rawText) {
    if (!isSupportedFile(file)) return text;
    SelectionModel selectionModel = editor.getSelectionModel();
    // With no selection both bounds equal the caret offset, so a caret strictly inside a string
    // token also triggers escaping.
    String s = checkSelectionInsideStringOrChar(file, selectionModel.getSelectionStart(), selectionModel.getSelectionEnd()) ? GoStringUtil.escapeString(text) : text;
    return s;
  }

  private static boolean isSupportedFile(PsiFile file) {
    return file instanceof GoFile;
  }

  /**
   * Strict comparisons mean a range touching either end of the token, such as its quotes, does not
   * count as inside.
   */
  private static boolean checkSelectionInsideStringOrChar(@NotNull PsiFile file, int selectionStart, int selectionEnd) {
    PsiElement element = file.findElementAt(selectionStart);
    if (element != null && element.getNode().getElementType() == GoTypes.STRING) {
      TextRange textRange = element.getTextRange();
      if (textRange.getStartOffset() < selectionStart && selectionEnd < textRange.getEndOffset()) {
        return true;
      }
    }
    return false;
  }
}
