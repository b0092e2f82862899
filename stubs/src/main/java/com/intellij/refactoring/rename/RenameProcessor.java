// Stand-in for the host platform: only what this project calls.
package com.intellij.refactoring.rename;

import com.intellij.idea.commands.RenameCommand;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;

/** Renames an element and every reference to it (comments and text occurrences are not searched here). */
public class RenameProcessor {
  private final Project myProject;
  private final PsiElement myElement;
  private final String myNewName;

  public RenameProcessor(Project project, PsiElement element, String newName, boolean searchInComments, boolean searchTextOccurrences) {
    myProject = project;
    myElement = element;
    myNewName = newName;
  }

  public Project getProject() { return myProject; }

  public void run() {
    if (myElement instanceof PsiNamedElement named) RenameCommand.rename(named, myNewName);
  }
}
