// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.progress.impl;

import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;

/** The progress manager: runs tasks at once in the calling thread under their indicator. */
public class ProgressManagerImpl extends ProgressManager {
  private static final ThreadLocal<ProgressIndicator> CURRENT = new ThreadLocal<>();

  public ProgressIndicator getProgressIndicator() { return CURRENT.get(); }

  @Override
  public <T> T runProcess(com.intellij.openapi.util.Computable<T> process, ProgressIndicator indicator) {
    ProgressIndicator previous = CURRENT.get();
    CURRENT.set(indicator);
    try {
      return process.compute();
    }
    finally {
      CURRENT.set(previous);
    }
  }

  /** Runs the task in this thread with the indicator as the current one, then calls its completion callbacks. */
  public void runProcessWithProgressInCurrentThread(Task task, ProgressIndicator indicator, ModalityState modalityState) {
    ProgressIndicator previous = CURRENT.get();
    CURRENT.set(indicator);
    try {
      task.run(indicator);
      if (indicator.isCanceled()) task.onCancel();
      else task.onSuccess();
    }
    catch (ProcessCanceledException e) {
      task.onCancel();
    }
    catch (Throwable t) {
      task.onThrowable(t);
    }
    finally {
      CURRENT.set(previous);
      task.onFinished();
    }
  }
}
