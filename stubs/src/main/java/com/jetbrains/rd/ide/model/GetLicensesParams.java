// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.ide.model;

public class GetLicensesParams {
  private final String productCode;
  public GetLicensesParams(String productCode) {
    this.productCode = productCode;
  }
  public String getProductCode() { return productCode; }
}
