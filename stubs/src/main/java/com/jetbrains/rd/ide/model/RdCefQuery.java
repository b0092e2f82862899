// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.ide.model;

/** A query a page on the guest sent, passed to the backend's handlers. */
public final class RdCefQuery {
  private final long queryId;
  private final String request;
  private final boolean persistent;
  private final RdCefFrame frame;

  public RdCefQuery(long queryId, String request, boolean persistent, RdCefFrame frame) {
    this.queryId = queryId;
    this.request = request;
    this.persistent = persistent;
    this.frame = frame;
  }

  public long getQueryId() { return queryId; }
  public String getRequest() { return request; }
  public boolean getPersistent() { return persistent; }
  public RdCefFrame getFrame() { return frame; }
}
