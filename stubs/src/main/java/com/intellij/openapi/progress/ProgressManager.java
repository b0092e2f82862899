// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.progress;

/** The progress of the running task. Nothing here cancels a task, so a check never stops one. */
public class ProgressManager {
  private static final ProgressManager INSTANCE = new com.intellij.openapi.progress.impl.ProgressManagerImpl();

  public static ProgressManager getInstance() {
    return INSTANCE;
  }

  public static void checkCanceled() {
  }

  /** The indicator of the task running in this thread; null when none is. */
  public static ProgressIndicator getGlobalProgressIndicator() {
    return getInstance().getProgressIndicator();
  }

  /** Runs the task on this thread, at once, then its success or error callback and its finish callback. */
  public void run(@org.jetbrains.annotations.NotNull Task task) {
    try {
      task.run(new EmptyProgressIndicator());
      task.onSuccess();
    }
    catch (ProcessCanceledException e) {
      task.onCancel();
    }
    catch (RuntimeException | Error e) {
      task.onThrowable(e);
    }
    finally {
      task.onFinished();
    }
  }

  /** Runs the task in this thread and returns what it computed. */
  public <T, E extends Exception> T run(@org.jetbrains.annotations.NotNull Task.WithResult<T, E> task) throws E {
    task.run(new EmptyProgressIndicator());
    return task.getResult();
  }

  /** The indicator of the task running in this thread; null when none is. */
  public ProgressIndicator getProgressIndicator() {
    return null;
  }

  /** Runs the task on a pooled thread, as {@link Task#queue()} does; the indicator is the task's. */
  public void runProcessWithProgressAsynchronously(@org.jetbrains.annotations.NotNull Task.Backgroundable task, @org.jetbrains.annotations.NotNull ProgressIndicator progressIndicator) {
    com.intellij.openapi.application.ApplicationManager.getApplication().executeOnPooledThread(() -> {
      try {
        task.run(progressIndicator);
        task.onSuccess();
      }
      catch (ProcessCanceledException e) {
        task.onCancel();
      }
      catch (Throwable t) {
        task.onThrowable(t);
      }
      finally {
        task.onFinished();
      }
    });
  }

  /** Runs the process in this thread with the indicator as the current one. */
  public <T> T runProcess(@org.jetbrains.annotations.NotNull com.intellij.openapi.util.Computable<T> process, ProgressIndicator indicator) {
    return process.compute();
  }

  /** Runs the process in this thread (there is no progress dialog here) and returns its value. */
  public <T, E extends Exception> T runProcessWithProgressSynchronously(@org.jetbrains.annotations.NotNull com.intellij.openapi.util.ThrowableComputable<T, E> process,
                                                                       String progressTitle, boolean canBeCanceled,
                                                                       com.intellij.openapi.project.Project project) throws E {
    return process.compute();
  }

  /** Runs the process in this thread (there is no progress dialog here); true as it was not cancelled. */
  public boolean runProcessWithProgressSynchronously(@org.jetbrains.annotations.NotNull Runnable process, String progressTitle,
                                                     boolean canBeCanceled, com.intellij.openapi.project.Project project) {
    process.run();
    return true;
  }
}
