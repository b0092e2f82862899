// Stand-in for the host platform: only what this project calls.
package com.intellij.lang.annotation;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.openapi.editor.colors.TextAttributesKey;

import java.util.ArrayList;
import java.util.List;

/** One annotation: a range of the file, its severity, message and fixes. */
public final class Annotation {
  private final int myStartOffset;
  private final int myEndOffset;
  private final HighlightSeverity mySeverity;
  private final String myMessage;
  private final String myTooltip;
  TextAttributesKey myTextAttributesKey;
  ProblemHighlightType myHighlightType = ProblemHighlightType.GENERIC_ERROR_OR_WARNING;
  ProblemGroup myProblemGroup;
  boolean myAfterEndOfLine;
  boolean myFileLevel;
  /**
   * Fixes are kept here as bare intention actions, with no range or key of their own, unlike the
   * platform's Annotation, which stores a fix-info record carrying each fix's own range and key.
   */
  final List<IntentionAction> myFixes = new ArrayList<>();

  public Annotation(int startOffset, int endOffset, HighlightSeverity severity, String message, String tooltip) {
    myStartOffset = startOffset;
    myEndOffset = endOffset;
    mySeverity = severity;
    myMessage = message;
    myTooltip = tooltip;
  }

  public int getStartOffset() { return myStartOffset; }
  public int getEndOffset() { return myEndOffset; }
  public HighlightSeverity getSeverity() { return mySeverity; }
  public String getMessage() { return myMessage; }
  public String getTooltip() { return myTooltip; }
  public TextAttributesKey getTextAttributes() { return myTextAttributesKey; }
  public ProblemHighlightType getHighlightType() { return myHighlightType; }
  public ProblemGroup getProblemGroup() { return myProblemGroup; }
  public boolean isAfterEndOfLine() { return myAfterEndOfLine; }
  public boolean isFileLevelAnnotation() { return myFileLevel; }
  /** The fixes registered with the annotation. */
  public List<IntentionAction> getFixes() { return myFixes; }
}
