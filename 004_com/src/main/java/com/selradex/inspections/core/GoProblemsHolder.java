/*
 * Defines the contract that inspections use to report problems, taking a GoInspectionMessage in
 * place of plain text in most overloads. The overloads differ in what they add: a highlight type,
 * an explicit range inside the element, a start and end element pair, or a problem group. The
 * accessors expose the file, project, manager and on-the-fly flag of the inspection run in
 * progress.
 */
package com.selradex.inspections.core;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.util.InspectionMessage;
import com.intellij.lang.annotation.ProblemGroup;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GoProblemsHolder {
  /**
   * Reports on one element with the given highlight type; the fixes array itself may be null.
   */
  void registerProblem(@NotNull PsiElement psiElement,
                       @NotNull GoInspectionMessage message,
                       @NotNull ProblemHighlightType highlightType,
                       @NotNull LocalQuickFix @Nullable ... fixes);

  /**
   * Covers the span from startElement to endElement, and the caller passes the on-the-fly flag
   * instead of it being read from the run.
   */
  void registerProblem(@NotNull PsiElement startElement,
                       @NotNull PsiElement endElement,
                       @NotNull GoInspectionMessage message,
                       @NotNull ProblemHighlightType highlightType,
                       boolean onTheFly,
                       @NotNull LocalQuickFix @Nullable ... fixes);

  /**
   * The only overload that takes a raw description string rather than a GoInspectionMessage, and
   * it ties the problem to a reference.
   */
  void registerProblem(@NotNull PsiReference reference,
                       @NotNull @InspectionMessage String descriptionTemplate,
                       @NotNull ProblemHighlightType highlightType);

  /**
   * rangeInElement is relative to psiElement and may be null.
   */
  void registerProblem(@NotNull PsiElement psiElement,
                       @Nullable TextRange rangeInElement,
                       @NotNull GoInspectionMessage message,
                       @NotNull LocalQuickFix @Nullable ... fixes);

  void registerProblem(@NotNull PsiElement psiElement,
                       @NotNull GoInspectionMessage message,
                       @NotNull ProblemHighlightType highlightType,
                       @Nullable TextRange rangeInElement,
                       @NotNull LocalQuickFix @Nullable ... fixes);

  void registerProblem(@NotNull PsiElement psiElement,
                       @NotNull GoInspectionMessage message,
                       @NotNull LocalQuickFix @Nullable ... fixes);

  /**
   * Attaches problemGroup to the reported problem, so related reports can be grouped together.
   */
  void registerProblem(@NotNull PsiElement psiElement,
                       @NotNull GoInspectionMessage message,
                       @NotNull ProblemGroup problemGroup,
                       @NotNull ProblemHighlightType highlightType,
                       @NotNull LocalQuickFix @Nullable ... fixes);

  void registerProblem(@NotNull PsiElement psiElement,
                       @NotNull GoInspectionMessage message,
                       @NotNull ProblemGroup problemGroup,
                       @NotNull LocalQuickFix @Nullable ... fixes);

  /**
   * Tells whether the run is editor highlighting rather than a batch inspection.
   */
  boolean isOnTheFly();

  @NotNull
  PsiFile getFile();

  @NotNull
  InspectionManager getManager();

  @NotNull
  Project getProject();
}
