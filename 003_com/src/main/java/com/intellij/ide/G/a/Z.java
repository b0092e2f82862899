package com.intellij.ide.G.a;

/** The product a licence request is made for: its product code. */
public class Z {
  private final String productCode;

  public Z(long key, String productCode) {
    this.productCode = productCode;
  }
}
