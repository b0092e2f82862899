// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.ide.model;

/**
 * Answers a query as failed, with an error code and message.
 */
public final class RdCefQueryFailure extends RdCefQueryResponse {
  private final int errorCode;
  private final String errorMessage;

  public RdCefQueryFailure(int errorCode, String errorMessage) {
    this.errorCode = errorCode;
    this.errorMessage = errorMessage;
  }

  public int getErrorCode() { return errorCode; }
  public String getErrorMessage() { return errorMessage; }

  @Override public String toString() { return "RdCefQueryFailure(" + errorCode + ", " + errorMessage + ")"; }
}
