// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInspection;

import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.psi.PsiFile;

public class LocalInspectionToolSession extends UserDataHolderBase {
  private final PsiFile file;
  private final TextRange range;

  public LocalInspectionToolSession(PsiFile file, int startOffset, int endOffset) {
    this.file = file;
    this.range = new TextRange(startOffset, endOffset);
  }

  public PsiFile getFile() { return file; }

  /**
   * This is equal to the restrict range here; the platform's priority range can be narrower.
   */
  public TextRange getPriorityRange() { return range; }

  public TextRange getRestrictRange() { return range; }

  public int getStartOffset() { return range.getStartOffset(); }

  public int getEndOffset() { return range.getEndOffset(); }
}
