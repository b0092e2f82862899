// Stand-in for the host platform: only what this project calls.
package com.intellij.util.concurrency;

import javax.swing.SwingUtilities;
import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

/** Runs its tasks on the event dispatch thread, in order. */
public final class EdtExecutorService extends AbstractExecutorService {
  private static final EdtExecutorService INSTANCE = new EdtExecutorService();

  public static ExecutorService getInstance() { return INSTANCE; }

  /**
   * Uses Swing's event queue directly, while the platform's service queues through the application
   * with a modality state.
   */
  @Override public void execute(Runnable command) { SwingUtilities.invokeLater(command); }

  @Override public void shutdown() { throw new UnsupportedOperationException("the event dispatch thread is not shut down"); }

  @Override public List<Runnable> shutdownNow() { throw new UnsupportedOperationException("the event dispatch thread is not shut down"); }

  @Override public boolean isShutdown() { return false; }

  @Override public boolean isTerminated() { return false; }

  @Override public boolean awaitTermination(long timeout, TimeUnit unit) { return false; }
}
