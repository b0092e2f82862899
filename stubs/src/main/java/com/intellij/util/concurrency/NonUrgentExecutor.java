// Stand-in for the host platform: only what this project calls.
package com.intellij.util.concurrency;

import com.intellij.openapi.application.ApplicationManager;

import java.util.concurrent.Executor;

/** Runs work that may wait on the application's pooled threads. */
public final class NonUrgentExecutor implements Executor {
  private static final NonUrgentExecutor INSTANCE = new NonUrgentExecutor();

  private NonUrgentExecutor() { }

  public static NonUrgentExecutor getInstance() { return INSTANCE; }

  @Override
  public void execute(Runnable command) {
    ApplicationManager.getApplication().executeOnPooledThread(command);
  }
}
