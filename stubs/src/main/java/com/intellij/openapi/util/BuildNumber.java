// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.util;

/** A build number such as {@code GO-243.12345.6}: product code, then the numbers. */
public final class BuildNumber {
  private final String productCode;
  private final String numbers;

  public BuildNumber(String productCode, String numbers) {
    this.productCode = productCode;
    this.numbers = numbers;
  }

  public static BuildNumber fromString(String text) {
    int dash = text.indexOf('-');
    return dash < 0 ? new BuildNumber("", text) : new BuildNumber(text.substring(0, dash), text.substring(dash + 1));
  }

  public String getProductCode() {
    return productCode;
  }

  public String asStringWithoutProductCodeAndSnapshot() {
    return numbers.replace(".SNAPSHOT", "");
  }

  @Override
  public String toString() {
    return productCode.isEmpty() ? numbers : productCode + "-" + numbers;
  }
}
