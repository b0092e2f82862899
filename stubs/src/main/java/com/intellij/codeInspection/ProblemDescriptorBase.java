// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInspection;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

/** A problem over the range of one element, or from a start element to an end element. */
public class ProblemDescriptorBase implements ProblemDescriptor {
  /**
   * The elements are held directly here, not through smart pointers as in the platform, so a
   * descriptor does not follow later edits to the file.
   */
  private final PsiElement start;
  private final PsiElement end;
  private final String description;
  private final LocalQuickFix[] fixes;
  private final ProblemHighlightType highlightType;
  private final boolean afterEndOfLine;
  private final TextRange rangeInElement;
  private final boolean onTheFly;

  public ProblemDescriptorBase(PsiElement startElement, PsiElement endElement, String descriptionTemplate, LocalQuickFix[] fixes,
                               ProblemHighlightType highlightType, boolean isAfterEndOfLine, TextRange rangeInElement,
                               boolean showTooltip, boolean onTheFly) {
    this.start = startElement;
    this.end = endElement;
    this.description = descriptionTemplate;
    this.fixes = fixes == null ? new LocalQuickFix[0] : java.util.Arrays.stream(fixes).filter(java.util.Objects::nonNull).toArray(LocalQuickFix[]::new);
    this.highlightType = highlightType;
    this.afterEndOfLine = isAfterEndOfLine;
    this.rangeInElement = rangeInElement;
    this.onTheFly = onTheFly;
  }

  /**
   * This is always the start element here; when start and end differ, the platform gives their
   * common parent.
   */
  @Override public PsiElement getPsiElement() { return start; }
  @Override public PsiElement getStartElement() { return start; }
  @Override public PsiElement getEndElement() { return end == null ? start : end; }
  @Override public TextRange getTextRangeInElement() { return rangeInElement; }
  @Override public String getDescriptionTemplate() { return description; }
  @Override public LocalQuickFix[] getFixes() { return fixes; }
  @Override public ProblemHighlightType getHighlightType() { return highlightType; }
  @Override public boolean isAfterEndOfLine() { return afterEndOfLine; }
  public boolean isOnTheFly() { return onTheFly; }

  /** The range of the problem in its file. */
  public TextRange getTextRange() {
    TextRange startRange = start.getTextRange();
    if (rangeInElement != null) return rangeInElement.shiftRight(startRange.getStartOffset());
    return new TextRange(startRange.getStartOffset(), getEndElement().getTextRange().getEndOffset());
  }

  @Override
  public int getLineNumber() {
    PsiFile file = start.getContainingFile();
    if (file == null) return 0;
    // a problem in an injected fragment is at its line of the host file
    var injection = com.intellij.lang.injection.InjectedLanguageManager.getInstance(file.getProject());
    String text = injection.getTopLevelFile(start).getText();
    int offset = Math.min(injection.injectedToHost(start, getTextRange().getStartOffset()), text.length());
    int line = 0;
    for (int i = 0; i < offset; i++) if (text.charAt(i) == '\n') line++;
    return line;
  }

  private com.intellij.lang.annotation.ProblemGroup problemGroup;
  @Override public void setProblemGroup(com.intellij.lang.annotation.ProblemGroup problemGroup) { this.problemGroup = problemGroup; }
  @Override public com.intellij.lang.annotation.ProblemGroup getProblemGroup() { return problemGroup; }
  @Override public String toString() { return description; }
}
