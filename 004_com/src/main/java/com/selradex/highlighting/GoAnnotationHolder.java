/*
 * Wraps an AnnotationHolder so callers can start annotation builders at error, warning,
 * weak-warning or silent information severity, taking the message text from a
 * GoInspectionMessage's toString. Overloads that take an element get their range from the
 * inherited getProblemRange, and those taking a TextRange use it unchanged. Every method only
 * returns a builder, so the caller must still call create() on it for anything to appear.
 */
package com.selradex.highlighting;

import com.selradex.inspections.core.GoInspectionMessage;
import com.intellij.lang.annotation.AnnotationBuilder;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

public class GoAnnotationHolder extends GoAnnotationHolderBase {
  public GoAnnotationHolder(@NotNull AnnotationHolder holder) {
    super(holder);
  }

  @Contract(pure = true)
  @NotNull
  public AnnotationBuilder newErrorAnnotation(@NotNull PsiElement element, @NotNull GoInspectionMessage message) {
    // Resolves the element to its problem range first and then reuses the range overload, so both
    // entry points build the same annotation.
    return newErrorAnnotation(getProblemRange(element), message);
  }

  @Contract(pure = true)
  @NotNull
  public AnnotationBuilder newErrorAnnotation(@NotNull TextRange range, @NotNull GoInspectionMessage message) {
    return myHolder.newAnnotation(HighlightSeverity.ERROR, message.toString()).range(range);
  }

  @Contract(pure = true)
  @NotNull
  public AnnotationBuilder newWarningAnnotation(@NotNull TextRange range, @NotNull GoInspectionMessage message) {
    return myHolder.newAnnotation(HighlightSeverity.WARNING, message.toString()).range(range);
  }

  @Contract(pure = true)
  @NotNull
  public AnnotationBuilder newWeakWarningAnnotation(@NotNull PsiElement element, @NotNull GoInspectionMessage message) {
    return newAnnotation(HighlightSeverity.WEAK_WARNING, element, message);
  }

  @Contract(pure = true)
  @NotNull
  public AnnotationBuilder newSilentInfoAnnotation(@NotNull PsiElement element) {
    // A silent annotation carries no message text, so it only marks the element's range.
    return myHolder.newSilentAnnotation(HighlightSeverity.INFORMATION).range(getProblemRange(element));
  }

  @Contract(pure = true)
  @NotNull
  public AnnotationBuilder newAnnotation(@NotNull HighlightSeverity severity,
                                         @NotNull PsiElement element,
                                         @NotNull GoInspectionMessage message) {
    return myHolder.newAnnotation(severity, message.toString()).range(getProblemRange(element));
  }
}
