/*
 * Adapts the platform ProblemsHolder to GoProblemsHolder, and every call ends on the wrapped
 * holder. Messages become text through their toString. The overloads that do not take a range also
 * compute one with GoInspectionUtil and replace "#ref" in the text with the element's highlighted
 * text. The problem-group overloads build their own descriptor, wrap it so it carries the group's
 * name, and register it directly, reading the on-the-fly flag from the wrapped holder.
 */
package com.selradex.inspections.core;

import com.selradex.inspections.GoInspectionUtil;
import com.intellij.codeInsight.daemon.impl.ProblemDescriptorWithReporterName;
import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemDescriptorBase;
import com.intellij.codeInspection.ProblemDescriptorUtil;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.codeInspection.util.InspectionMessage;
import com.intellij.lang.annotation.ProblemGroup;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoProblemsHolderImpl implements GoProblemsHolder {
  /**
   * All reported problems and all accessor results come from this holder.
   */
  private final ProblemsHolder myOriginal;

  public GoProblemsHolderImpl(@NotNull ProblemsHolder original) {
    myOriginal = original;
  }

  @Override
  public void registerProblem(@NotNull PsiElement psiElement,
                              @NotNull GoInspectionMessage message,
                              @NotNull LocalQuickFix @Nullable ... fixes) {
    // The range comes from GoInspectionUtil, not from the caller, and the message goes through
    // toString so "#ref" is filled in.
    myOriginal.registerProblem(psiElement, GoInspectionUtil.getProblemRangeInElement(psiElement), toString(message, psiElement), fixes);
  }

  @Override
  public void registerProblem(@NotNull PsiElement psiElement,
                              @NotNull GoInspectionMessage message,
                              @NotNull ProblemHighlightType highlightType,
                              @NotNull LocalQuickFix @Nullable ... fixes) {
    // Same as the overload above, but the caller's highlight type is kept.
    myOriginal.registerProblem(psiElement, toString(message, psiElement), highlightType, GoInspectionUtil.getProblemRangeInElement(psiElement), fixes);
  }

  @Override
  public void registerProblem(@NotNull PsiElement startElement,
                              @NotNull PsiElement endElement,
                              @NotNull GoInspectionMessage message,
                              @NotNull ProblemHighlightType highlightType,
                              boolean onTheFly,
                              @NotNull LocalQuickFix @Nullable ... fixes) {
    // The descriptor is made by getManager(), which is final, with the caller's onTheFly. The
    // message text is passed as it stands, with no "#ref" replacement.
    myOriginal.registerProblem(getManager().createProblemDescriptor(startElement, endElement, message.toString(), highlightType, onTheFly, fixes));
  }

  @Override
  public void registerProblem(@NotNull PsiReference reference,
                              @NotNull @InspectionMessage String descriptionTemplate,
                              @NotNull ProblemHighlightType highlightType) {
    myOriginal.registerProblem(reference, descriptionTemplate, highlightType);
  }

  @Override
  public void registerProblem(@NotNull PsiElement psiElement,
                              @Nullable TextRange rangeInElement,
                              @NotNull GoInspectionMessage message,
                              @NotNull LocalQuickFix @Nullable ... fixes) {
    // The caller's range and the message text are both passed through unchanged.
    myOriginal.registerProblem(psiElement, rangeInElement, message.toString(), fixes);
  }

  @Override
  public void registerProblem(@NotNull PsiElement psiElement,
                              @NotNull GoInspectionMessage message,
                              @NotNull ProblemHighlightType highlightType,
                              @Nullable TextRange rangeInElement,
                              @NotNull LocalQuickFix @Nullable ... fixes) {
    myOriginal.registerProblem(psiElement, message.toString(), highlightType, rangeInElement, fixes);
  }

  @Override
  public void registerProblem(@NotNull PsiElement psiElement,
                              @NotNull GoInspectionMessage message,
                              @NotNull ProblemGroup problemGroup,
                              @NotNull ProblemHighlightType highlightType,
                              @NotNull LocalQuickFix @Nullable ... fixes) {
    // The manager is looked up from the element's project instead of through getManager().
    InspectionManager manager = InspectionManager.getInstance(psiElement.getProject());
    // The descriptor is wrapped so that it reports the problem group's name
    ProblemDescriptor descriptor =
      manager.createProblemDescriptor(psiElement,
                                      GoInspectionUtil.getProblemRangeInElement(psiElement),
                                      toString(message, psiElement),
                                      highlightType,
                                      myOriginal.isOnTheFly(),
                                      fixes);
    // The cast requires the manager to return a ProblemDescriptorBase, or it throws a
    // ClassCastException. The wrapper reports the group's problem name as the reporter.
    descriptor = new ProblemDescriptorWithReporterName((ProblemDescriptorBase)descriptor, problemGroup.getProblemName());
    // The group is set on the wrapper, because the wrapper is the descriptor that gets registered.
    descriptor.setProblemGroup(problemGroup);
    myOriginal.registerProblem(descriptor);
  }

  @Override
  public void registerProblem(@NotNull PsiElement psiElement,
                              @NotNull GoInspectionMessage message,
                              @NotNull ProblemGroup problemGroup,
                              @NotNull LocalQuickFix @Nullable ... fixes) {
    // Uses GENERIC_ERROR_OR_WARNING as the default highlight type, then takes the group path
    // above.
    registerProblem(psiElement, message, problemGroup, ProblemHighlightType.GENERIC_ERROR_OR_WARNING, fixes);
  }

  @Override
  public boolean isOnTheFly() {
    return myOriginal.isOnTheFly();
  }

  @Override
  @NotNull
  public PsiFile getFile() {
    return myOriginal.getFile();
  }

  @Override
  @NotNull
  public final InspectionManager getManager() {
    return myOriginal.getManager();
  }

  @Override
  @NotNull
  public Project getProject() {
    return myOriginal.getProject();
  }

  @NotNull
  @InspectionMessage
  private static String toString(@NotNull GoInspectionMessage message, @NotNull PsiElement ref) {
    String s = message.toString();
    // Text without the placeholder is returned as it is, and no highlighted text is extracted.
    if (!s.contains("#ref")) return s;
    // With a null range, the text is taken from ref as the platform utility chooses it.
    @SuppressWarnings("UnresolvedPropertyKey") @NlsSafe String refText = ProblemDescriptorUtil.extractHighlightedText((TextRange)null, ref);
    // Replaces every occurrence of "#ref". For example, "Unused #ref" with extracted text "foo"
    // becomes "Unused foo".
    return StringUtil.replace(s, "#ref", refText);
  }
}
