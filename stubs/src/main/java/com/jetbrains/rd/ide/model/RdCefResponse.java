// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.ide.model;

import com.jetbrains.rd.framework.impl.RdCall;

import java.util.List;

/** The backend's answer to a resource request; its body is fetched chunk by chunk through nextDataChunk. */
public final class RdCefResponse {
  private final int status;
  private final String statusText;
  private final String mimeType;
  private final int errorCode;
  private final List<RdCefHeader> headers;
  private final int length;
  private final String redirectUrl;
  /** Asks for up to the given number of bytes of the body; fewer mean the body ends. */
  private final RdCall<Integer, byte[]> nextDataChunk = new RdCall<>();

  public RdCefResponse(int status, String statusText, String mimeType, int errorCode, List<RdCefHeader> headers, int length, String redirectUrl) {
    this.status = status;
    this.statusText = statusText;
    this.mimeType = mimeType;
    this.errorCode = errorCode;
    this.headers = headers;
    this.length = length;
    this.redirectUrl = redirectUrl;
  }

  public int getStatus() { return status; }
  public String getStatusText() { return statusText; }
  public String getMimeType() { return mimeType; }
  public int getErrorCode() { return errorCode; }
  public List<RdCefHeader> getHeaders() { return headers; }
  public int getLength() { return length; }
  public String getRedirectUrl() { return redirectUrl; }
  public RdCall<Integer, byte[]> getNextDataChunk() { return nextDataChunk; }

  @Override
  public String toString() { return status + " " + statusText + " " + mimeType + " (" + length + " bytes)"; }
}
