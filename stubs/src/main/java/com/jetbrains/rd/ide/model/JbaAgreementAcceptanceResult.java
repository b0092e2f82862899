// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.ide.model;

public class JbaAgreementAcceptanceResult {
  private final boolean recorded;
  private final String errorMessage;
  public JbaAgreementAcceptanceResult(boolean recorded, String errorMessage) {
    this.recorded = recorded;
    this.errorMessage = errorMessage;
  }
  public boolean getRecorded() { return recorded; }
  public String getErrorMessage() { return errorMessage; }
}
