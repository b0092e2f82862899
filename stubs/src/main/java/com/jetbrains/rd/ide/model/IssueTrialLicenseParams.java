// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.ide.model;

public class IssueTrialLicenseParams {
  private final java.util.List<String> consentOptions;
  private final String productCode;
  public IssueTrialLicenseParams(java.util.List<String> consentOptions, String productCode) {
    this.consentOptions = consentOptions;
    this.productCode = productCode;
  }
  public java.util.List<String> getConsentOptions() { return consentOptions; }
  public String getProductCode() { return productCode; }
}
