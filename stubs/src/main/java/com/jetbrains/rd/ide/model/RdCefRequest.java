// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.ide.model;

import java.util.List;

/** A request a page on the guest made, as the protocol carries it. */
public final class RdCefRequest {
  private final String url;
  private final String method;
  private final List<RdCefHeader> headers;

  public RdCefRequest(String url, String method, List<RdCefHeader> headers) {
    this.url = url;
    this.method = method;
    this.headers = headers;
  }

  public String getUrl() { return url; }
  public String getMethod() { return method; }
  public List<RdCefHeader> getHeaders() { return headers; }

  @Override
  public String toString() { return method + " " + url; }
}
