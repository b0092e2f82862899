// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInspection;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.lang.annotation.Annotation;
import com.intellij.lang.annotation.AnnotationHolderImpl;
import com.intellij.lang.annotation.AnnotationSession;
import com.intellij.lang.annotation.ExternalAnnotator;
import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiFile;

import java.util.ArrayList;
import java.util.List;

/** Runs an external annotator on a file and turns its annotations into problems. */
public final class ExternalAnnotatorInspectionVisitor {
  /**
   * This stub cannot be instantiated and offers only the static check. In the platform, this class
   * is a visitor built from an annotator.
   */
  private ExternalAnnotatorInspectionVisitor() { }

  public static <I, R> ProblemDescriptor[] checkFileWithExternalAnnotator(PsiFile file, InspectionManager manager, boolean isOnTheFly,
                                                                         ExternalAnnotator<I, R> annotator) {
    I info = annotator.collectInformation(file);
    R result = info == null ? null : annotator.doAnnotate(info);
    if (result == null) return ProblemDescriptor.EMPTY_ARRAY;
    AnnotationHolderImpl holder = new AnnotationHolderImpl(new AnnotationSession(file), true);
    annotator.apply(file, result, holder);
    List<ProblemDescriptor> problems = new ArrayList<>();
    for (Annotation a : holder) {
      if (a.getMessage() == null) continue;
      List<LocalQuickFix> fixes = new ArrayList<>();
      for (IntentionAction fix : a.getFixes()) if (fix instanceof LocalQuickFix q) fixes.add(q);
      ProblemHighlightType type = a.getHighlightType() == ProblemHighlightType.GENERIC_ERROR_OR_WARNING
                                  && a.getSeverity().compareTo(HighlightSeverity.ERROR) >= 0 ? ProblemHighlightType.ERROR : a.getHighlightType();
      problems.add(manager.createProblemDescriptor(file, new TextRange(a.getStartOffset(), a.getEndOffset()), a.getMessage(), type,
                                                   isOnTheFly, fixes.toArray(LocalQuickFix[]::new)));
    }
    return problems.toArray(ProblemDescriptor[]::new);
  }
}
