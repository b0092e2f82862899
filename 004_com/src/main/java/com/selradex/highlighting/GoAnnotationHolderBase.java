/*
 * Builds inspection problem descriptors for Go elements around a wrapped annotation holder.
 * Subclasses keep the holder in myHolder and reach the current file through its annotation
 * session. getProblemRange turns an element-relative problem range into file offsets.
 * createDescriptor converts such a file range back to element-relative offsets before asking the
 * InspectionManager for a descriptor.
 */
package com.selradex.highlighting;

import com.selradex.inspections.GoInspectionUtil;
import com.selradex.inspections.core.GoInspectionMessage;
import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class GoAnnotationHolderBase {
  protected final AnnotationHolder myHolder;

  public GoAnnotationHolderBase(@NotNull AnnotationHolder holder) {
    myHolder = holder;
  }

  @NotNull
  public AnnotationHolder getOriginalHolder() {
    return myHolder;
  }

  @NotNull
  public PsiFile getFile() {
    return myHolder.getCurrentAnnotationSession().getFile();
  }

  @NotNull
  static TextRange getProblemRange(@NotNull PsiElement elt) {
    // For example, an element starting at offset 100 whose inner problem range is (2, 5) yields
    // (102, 105). With no inner range, the element's full text range is returned.
    TextRange range = GoInspectionUtil.getProblemRangeInElement(elt);
    return range != null ? range.shiftRight(elt.getTextRange().getStartOffset()) : elt.getTextRange();
  }

  @NotNull
  public static ProblemDescriptor createDescriptor(@NotNull PsiElement element, @NotNull TextRange range, @NotNull GoInspectionMessage message,
                                                   @NotNull LocalQuickFix @Nullable ... fixes) {
    // Null means highlight the whole element; any other range is converted back to offsets
    // relative to the element's start offset.
    TextRange highlightingRange = range.equals(element.getTextRange()) ? null : range.shiftLeft(element.getTextRange().getStartOffset());
    InspectionManager manager = InspectionManager.getInstance(element.getProject());
    // The highlight type lets the configured inspection severity decide how the problem is shown,
    // and true marks the descriptor as created on the fly.
    return manager.createProblemDescriptor(element, highlightingRange, message.toString(), ProblemHighlightType.GENERIC_ERROR_OR_WARNING,
                                           true, fixes);
  }

  @NotNull
  public static ProblemDescriptor createDescriptor(@NotNull PsiElement element, @NotNull GoInspectionMessage message) {
    return createDescriptor(element, getProblemRange(element), message);
  }
}
