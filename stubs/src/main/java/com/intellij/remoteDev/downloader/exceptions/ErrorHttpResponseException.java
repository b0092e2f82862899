// Stand-in for the host platform: only what this project calls.
package com.intellij.remoteDev.downloader.exceptions;

import java.io.IOException;

/** An HTTP answer with an error code. */
public class ErrorHttpResponseException extends IOException {
  private final int responseCode;
  private final String presentableMessage;

  public ErrorHttpResponseException(int responseCode, String presentableMessage) {
    super("HTTP " + responseCode + ": " + presentableMessage);
    this.responseCode = responseCode;
    this.presentableMessage = presentableMessage;
  }

  public int getResponseCode() { return responseCode; }

  public String getPresentableMessage() { return presentableMessage; }
}
