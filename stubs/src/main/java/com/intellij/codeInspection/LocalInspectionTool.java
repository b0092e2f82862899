// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInspection;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;

import java.util.ArrayList;
import java.util.List;

public abstract class LocalInspectionTool extends InspectionProfileEntry {
  public static final LocalInspectionTool[] EMPTY_ARRAY = new LocalInspectionTool[0];

  public PsiElementVisitor buildVisitor(ProblemsHolder holder, boolean isOnTheFly) {
    return new PsiElementVisitor() {
      @Override
      public void visitFile(PsiFile file) {
        ProblemDescriptor[] problems = checkFile(file, holder.getManager(), isOnTheFly);
        if (problems != null) for (ProblemDescriptor p : problems) holder.registerProblem(p);
      }
    };
  }

  public PsiElementVisitor buildVisitor(ProblemsHolder holder, boolean isOnTheFly, LocalInspectionToolSession session) {
    return buildVisitor(holder, isOnTheFly);
  }

  public ProblemDescriptor[] checkFile(PsiFile file, InspectionManager manager, boolean isOnTheFly) { return null; }

  public boolean isAvailableForFile(PsiFile file) { return true; }

  public boolean runForWholeFile() { return false; }

  public void inspectionStarted(LocalInspectionToolSession session, boolean isOnTheFly) { }

  public void inspectionFinished(LocalInspectionToolSession session, ProblemsHolder problemsHolder) { }

  public PsiElement getProblemElement(PsiElement psiElement) { return null; }

  public boolean isDumbAware() { return this instanceof com.intellij.openapi.project.DumbAware; }

  /** Runs this inspection over every element of the file, as the host's highlighting pass does, and returns its problems. */
  public List<ProblemDescriptor> processFile(PsiFile file, InspectionManager manager) {
    if (!isAvailableForFile(file)) return List.of();
    ProblemsHolder holder = new ProblemsHolder(manager, file, false);
    LocalInspectionToolSession session = new LocalInspectionToolSession(file, 0, file.getTextLength());
    inspectionStarted(session, false);
    PsiElementVisitor visitor = buildVisitor(holder, false, session);
    if (visitor != PsiElementVisitor.EMPTY_VISITOR) visit(file, visitor);
    inspectionFinished(session, holder);
    return new ArrayList<>(holder.getResults());
  }

  private static void visit(PsiElement root, PsiElementVisitor visitor) {
    // depth-first, children before their parent, as the host's pass visits them
    ArrayList<PsiElement> stack = new ArrayList<>();
    ArrayList<PsiElement> order = new ArrayList<>();
    stack.add(root);
    while (!stack.isEmpty()) {
      PsiElement e = stack.remove(stack.size() - 1);
      order.add(e);
      for (PsiElement c = e.getFirstChild(); c != null; c = c.getNextSibling()) stack.add(c);
    }
    for (int i = order.size() - 1; i >= 0; i--) order.get(i).accept(visitor);
  }
}
