// Stand-in for the host platform: only what this project calls.
package com.intellij.util.ui.update;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;

import javax.swing.JComponent;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Runs queued updates after the merging time span, as pooled work (so the start waits for it); an update queued while an
 * equal one waits replaces it.
 */
public class MergingUpdateQueue implements Disposable {
  private final int mergingTimeSpan;
  private final Map<Update, Update> pending = new LinkedHashMap<>();
  private volatile boolean disposed;

  public MergingUpdateQueue(String name, int mergingTimeSpan, boolean isActive, JComponent modalityStateComponent, Disposable parent) {
    this.mergingTimeSpan = mergingTimeSpan;
    if (parent != null) Disposer.register(parent, this);
  }

  /** As the five-argument form; updates run on the queue's own thread whatever thread is asked for. */
  public MergingUpdateQueue(String name, int mergingTimeSpan, boolean isActive, JComponent modalityStateComponent, Disposable parent,
                            JComponent activationComponent, com.intellij.util.Alarm.ThreadToUse thread) {
    this(name, mergingTimeSpan, isActive, modalityStateComponent, parent);
  }

  public void queue(Update update) {
    synchronized (pending) {
      boolean waiting = pending.containsKey(update);
      pending.put(update, update);
      if (waiting) return;
    }
    com.intellij.openapi.application.ApplicationManager.getApplication().executeOnPooledThread(() -> {
      try {
        Thread.sleep(mergingTimeSpan);
      }
      catch (InterruptedException e) {
        return;
      }
      Update toRun;
      synchronized (pending) { toRun = pending.remove(update); }
      if (toRun != null && !disposed) toRun.run();
    });
  }

  @Override
  public void dispose() {
    disposed = true;
    synchronized (pending) { pending.clear(); }
  }
}
