package com.intellij.ide.remote;

import com.intellij.ide.diagnostics.ProductInfo;

/** The product information of an account session, as the store keeps it. */
public final class ProductInfoData implements ProductInfo {
  private final ProductInfo info;

  public ProductInfoData(int keyHigh, int keyLow, ProductInfo info) {
    this.info = info;
  }
}
