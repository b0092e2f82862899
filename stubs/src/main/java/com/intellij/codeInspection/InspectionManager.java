// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInspection;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;

@com.intellij.openapi.components.Service(com.intellij.openapi.components.Service.Level.PROJECT)
public class InspectionManager {
  private final Project project;

  public InspectionManager(Project project) { this.project = project; }

  public static InspectionManager getInstance(Project project) {
    InspectionManager m = project.getService(InspectionManager.class);
    // When the project has no such service, this stub makes a new, unregistered manager on every
    // call; the platform returns its registered project service.
    return m != null ? m : new InspectionManager(project);
  }

  public Project getProject() { return project; }

  public ProblemDescriptor createProblemDescriptor(PsiElement psiElement, String descriptionTemplate, LocalQuickFix fix,
                                                   ProblemHighlightType highlightType, boolean onTheFly) {
    return new ProblemDescriptorBase(psiElement, psiElement, descriptionTemplate, fix == null ? null : new LocalQuickFix[]{fix},
                                     highlightType, false, null, true, onTheFly);
  }

  public ProblemDescriptor createProblemDescriptor(PsiElement psiElement, String descriptionTemplate, boolean onTheFly,
                                                   LocalQuickFix[] fixes, ProblemHighlightType highlightType) {
    return new ProblemDescriptorBase(psiElement, psiElement, descriptionTemplate, fixes, highlightType, false, null, true, onTheFly);
  }

  public ProblemDescriptor createProblemDescriptor(PsiElement psiElement, String descriptionTemplate,
                                                   ProblemHighlightType highlightType, boolean onTheFly, LocalQuickFix... fixes) {
    return new ProblemDescriptorBase(psiElement, psiElement, descriptionTemplate, fixes, highlightType, false, null, true, onTheFly);
  }

  public ProblemDescriptor createProblemDescriptor(PsiElement psiElement, TextRange rangeInElement, String descriptionTemplate,
                                                   ProblemHighlightType highlightType, boolean onTheFly, LocalQuickFix... fixes) {
    return new ProblemDescriptorBase(psiElement, psiElement, descriptionTemplate, fixes, highlightType, false, rangeInElement, true, onTheFly);
  }

  public ProblemDescriptor createProblemDescriptor(PsiElement startElement, PsiElement endElement, String descriptionTemplate,
                                                   ProblemHighlightType highlightType, boolean onTheFly, LocalQuickFix... fixes) {
    return new ProblemDescriptorBase(startElement, endElement, descriptionTemplate, fixes, highlightType, false, null, true, onTheFly);
  }

  public ProblemDescriptor createProblemDescriptor(PsiElement psiElement, String descriptionTemplate, LocalQuickFix[] fixes,
                                                   ProblemHighlightType highlightType, boolean onTheFly, boolean isAfterEndOfLine) {
    return new ProblemDescriptorBase(psiElement, psiElement, descriptionTemplate, fixes, highlightType, isAfterEndOfLine, null, true, onTheFly);
  }
}
