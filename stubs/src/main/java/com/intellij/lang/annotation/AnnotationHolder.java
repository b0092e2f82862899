// Stand-in for the host platform: only what this project calls.
package com.intellij.lang.annotation;

/** Receives the annotations an annotator makes. */
public interface AnnotationHolder {
  AnnotationBuilder newAnnotation(HighlightSeverity severity, String message);

  AnnotationBuilder newSilentAnnotation(HighlightSeverity severity);

  AnnotationSession getCurrentAnnotationSession();

  boolean isBatchMode();
}
