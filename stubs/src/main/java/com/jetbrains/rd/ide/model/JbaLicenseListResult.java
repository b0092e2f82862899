// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.ide.model;

public class JbaLicenseListResult {
  private final java.util.List<String> licenseIds;
  private final String errorMessage;
  public JbaLicenseListResult(java.util.List<String> licenseIds, String errorMessage) {
    this.licenseIds = licenseIds;
    this.errorMessage = errorMessage;
  }
  public java.util.List<String> getLicenseIds() { return licenseIds; }
  public String getErrorMessage() { return errorMessage; }
}
