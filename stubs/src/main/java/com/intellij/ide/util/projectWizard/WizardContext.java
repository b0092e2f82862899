// Stand-in for the host platform: only what this project calls.
package com.intellij.ide.util.projectWizard;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;

/** What the new-project or new-module wizard runs in: the project it adds to (null for a new project). */
public class WizardContext {
  private final Project myProject;
  private final Disposable myDisposable;

  public WizardContext(Project project, Disposable parentDisposable) {
    myProject = project;
    myDisposable = Disposer.newDisposable();
    if (parentDisposable != null) Disposer.register(parentDisposable, myDisposable);
  }

  public Project getProject() { return myProject; }

  public boolean isCreatingNewProject() { return myProject == null; }

  public Disposable getDisposable() { return myDisposable; }
}
