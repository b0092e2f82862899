// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.progress;

import com.intellij.openapi.project.Project;

/** A task run under a progress indicator; after {@link #run} it gets {@code onSuccess}/{@code onCancel}/{@code onThrowable}, then {@code onFinished}. */
public abstract class Task {
  protected final Project myProject;
  protected String myTitle;
  private final boolean myCanBeCancelled;

  protected Task(Project project, String title, boolean canBeCancelled) {
    myProject = project;
    myTitle = title;
    myCanBeCancelled = canBeCancelled;
  }

  public abstract void run(ProgressIndicator indicator);

  public void onSuccess() { }

  public void onCancel() { }

  public void onThrowable(Throwable error) { }

  public void onFinished() { }

  public Project getProject() { return myProject; }

  public String getTitle() { return myTitle; }

  public boolean isCancellable() { return myCanBeCancelled; }

  /** A task that runs in the background. */
  public abstract static class Backgroundable extends Task {
    public Backgroundable(Project project, String title) { this(project, title, true); }

    public Backgroundable(Project project, String title, boolean canBeCancelled) { super(project, title, canBeCancelled); }
  }
}
