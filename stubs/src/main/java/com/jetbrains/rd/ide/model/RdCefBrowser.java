// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.ide.model;

import com.jetbrains.rd.framework.impl.RdCall;

/** A browser shown on the guest; its resource requests are answered by the backend. */
public final class RdCefBrowser {
  private final RdCall<RdCefResourceRequest, RdCefResponse> resourceRequest = new RdCall<>();

  public RdCall<RdCefResourceRequest, RdCefResponse> getResourceRequest() { return resourceRequest; }
}
