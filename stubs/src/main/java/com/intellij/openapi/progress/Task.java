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

  /** Runs the task on a pooled thread, then onSuccess (or onCancel, onThrowable) and onFinished. */
  public void queue() {
    com.intellij.openapi.application.ApplicationManager.getApplication().executeOnPooledThread(() -> {
      try {
        run(new EmptyProgressIndicator());
        onSuccess();
      }
      catch (ProcessCanceledException e) {
        onCancel();
      }
      catch (Throwable t) {
        onThrowable(t);
      }
      finally {
        onFinished();
      }
    });
  }

  /** A task that computes a value, run at once by {@link ProgressManager#run(WithResult)}. */
  public abstract static class WithResult<T, E extends Exception> extends Task {
    private T myResult;
    private Throwable myError;

    public WithResult(Project project, String title, boolean canBeCancelled) { super(project, title, canBeCancelled); }

    protected abstract T compute(ProgressIndicator indicator) throws E;

    @Override
    public final void run(ProgressIndicator indicator) {
      try {
        myResult = compute(indicator);
      }
      catch (Throwable t) {
        myError = t;
      }
    }

    /** The computed value; what compute threw is thrown again. */
    @SuppressWarnings("unchecked")
    public T getResult() throws E {
      if (myError instanceof RuntimeException) throw (RuntimeException)myError;
      if (myError instanceof Error) throw (Error)myError;
      if (myError != null) throw (E)myError;
      return myResult;
    }
  }

  /** A task run while a modal progress dialog blocks the UI. */
  public abstract static class Modal extends Task {
    public Modal(Project project, String title, boolean canBeCancelled) { super(project, title, canBeCancelled); }
  }

  /** A task that runs in the background. */
  public abstract static class Backgroundable extends Task {
    public Backgroundable(Project project, String title) { this(project, title, true); }

    public Backgroundable(Project project, String title, boolean canBeCancelled) { super(project, title, canBeCancelled); }

    public Backgroundable(Project project, String title, boolean canBeCancelled, PerformInBackgroundOption backgroundOption) {
      super(project, title, canBeCancelled);
    }
  }
}
