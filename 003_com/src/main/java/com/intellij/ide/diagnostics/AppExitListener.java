package com.intellij.ide.diagnostics;

import com.intellij.ide.AppLifecycleListener;

/** Runs a task when the application is about to close. */
public final class AppExitListener implements AppLifecycleListener {
  private final Runnable task;

  public AppExitListener(Runnable task) {
    this.task = task;
  }

  @Override
  public void appWillBeClosed(boolean isRestart) {
    task.run();
  }
}
