// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.util;

/** The outcome of an operation: done or rejected, once. */
public class ActionCallback {
  /** A callback already done. */
  public static final ActionCallback DONE = new ActionCallback().setDone();

  /** A callback already rejected. */
  public static final ActionCallback REJECTED = new ActionCallback().setRejected();

  private volatile Boolean done;

  public ActionCallback setDone() {
    if (done == null) done = true;
    return this;
  }

  public ActionCallback setRejected() {
    if (done == null) done = false;
    return this;
  }

  public boolean isDone() { return Boolean.TRUE.equals(done); }

  public boolean isRejected() { return Boolean.FALSE.equals(done); }

  public boolean isProcessed() { return done != null; }
}
