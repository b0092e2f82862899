// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.ide.model;

public class RecordAgreementAcceptanceParams {
  private final String productCode;
  private final String documentName;
  private final String acceptedVersion;
  public RecordAgreementAcceptanceParams(String productCode, String documentName, String acceptedVersion) {
    this.productCode = productCode;
    this.documentName = documentName;
    this.acceptedVersion = acceptedVersion;
  }
  public String getProductCode() { return productCode; }
  public String getDocumentName() { return documentName; }
  public String getAcceptedVersion() { return acceptedVersion; }
}
