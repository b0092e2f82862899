// Stand-in for the host platform: only what this project calls.
package org.cef.network;

/** The response handed to a page. */
public abstract class CefResponse {
  public abstract int getStatus();

  public abstract void setStatus(int status);

  public abstract String getMimeType();

  public abstract void setMimeType(String mimeType);

  public abstract void setHeaderByName(String name, String value, boolean overwrite);
}
