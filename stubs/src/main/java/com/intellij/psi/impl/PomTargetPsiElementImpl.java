// Stand-in for the host platform: only what this project calls.
package com.intellij.psi.impl;

import com.intellij.openapi.project.Project;
import com.intellij.pom.PomNamedTarget;
import com.intellij.pom.PomRenameableTarget;
import com.intellij.pom.PomTarget;
import com.intellij.pom.PomTargetPsiElement;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiManager;
import com.intellij.util.IncorrectOperationException;
import org.jetbrains.annotations.NotNull;

/** The PSI element of a target: its name, validity, navigation and renaming come from the target. */
public class PomTargetPsiElementImpl extends FakePsiElement implements PomTargetPsiElement {
  private final Project myProject;
  private final PomTarget myTarget;

  public PomTargetPsiElementImpl(@NotNull Project project, @NotNull PomTarget target) {
    myProject = project;
    myTarget = target;
  }

  @Override
  public @NotNull PomTarget getTarget() {
    return myTarget;
  }

  @Override
  public PsiElement getParent() {
    return null;
  }

  @Override
  public @NotNull Project getProject() {
    return myProject;
  }

  @Override
  public PsiManager getManager() {
    return PsiManager.getInstance(myProject);
  }

  @Override
  public boolean isValid() {
    return myTarget.isValid();
  }

  @Override
  public String getName() {
    return myTarget instanceof PomNamedTarget ? ((PomNamedTarget)myTarget).getName() : null;
  }

  @Override
  public @NotNull PsiElement setName(@NotNull String name) throws IncorrectOperationException {
    if (!(myTarget instanceof PomRenameableTarget)) throw new IncorrectOperationException("cannot rename " + myTarget);
    ((PomRenameableTarget<?>)myTarget).setName(name);
    return this;
  }

  @Override
  public boolean isWritable() {
    return myTarget instanceof PomRenameableTarget && ((PomRenameableTarget<?>)myTarget).isWritable();
  }

  /**
   * The navigation element stays this element here, the inherited default; the platform's class
   * hands back the target's own navigation element when the target is a PsiTarget.
   */
  @Override
  public void navigate(boolean requestFocus) {
    myTarget.navigate(requestFocus);
  }

  @Override
  public boolean canNavigate() {
    return myTarget.canNavigate();
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof PomTargetPsiElementImpl && myTarget.equals(((PomTargetPsiElementImpl)o).myTarget);
  }

  @Override
  public int hashCode() {
    return myTarget.hashCode();
  }
}
