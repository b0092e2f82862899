// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.ide.model;

/** Sent with a frontend's query: the last request it queued, so the host answers after handling it. */
public final class ActionTimestampSetModel {
  private final long lastQueuedRequest;

  public ActionTimestampSetModel(long lastQueuedRequest) { this.lastQueuedRequest = lastQueuedRequest; }

  public long getLastQueuedRequest() { return lastQueuedRequest; }
}
