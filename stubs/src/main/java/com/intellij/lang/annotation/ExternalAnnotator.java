// Stand-in for the host platform: only what this project calls.
package com.intellij.lang.annotation;

import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiFile;

/** An annotator that runs a slow tool: collects what it needs, runs, then turns the result into annotations. */
public abstract class ExternalAnnotator<InitialInfoType, AnnotationResultType> {
  public InitialInfoType collectInformation(PsiFile file) { return null; }

  public InitialInfoType collectInformation(PsiFile file, Editor editor, boolean hasErrors) { return collectInformation(file); }

  public AnnotationResultType doAnnotate(InitialInfoType collectedInfo) { return null; }

  public void apply(PsiFile file, AnnotationResultType annotationResult, AnnotationHolder holder) { }

  /** The short name of the batch inspection that runs this annotator outside the editor, or null. */
  public String getPairedBatchInspectionShortName() { return null; }
}
