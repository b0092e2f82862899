// Stand-in for the host platform: only what this project calls.
package org.cef.network;

import java.util.Map;

/** A request a page makes. */
public abstract class CefRequest {
  public abstract String getURL();

  public abstract String getMethod();

  public abstract void getHeaderMap(Map<String, String> headerMap);

  public abstract CefPostData getPostData();
}
