// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.ide.model;

/** A resource the guest's page asks the backend for, with the frame that asks. */
public final class RdCefResourceRequest {
  private final RdCefRequest request;
  private final RdCefFrame frame;

  public RdCefResourceRequest(RdCefRequest request, RdCefFrame frame) {
    this.request = request;
    this.frame = frame;
  }

  public RdCefRequest getRequest() { return request; }
  public RdCefFrame getFrame() { return frame; }
}
