package com.intellij.ide.remote;

import com.intellij.ide.diagnostics.ProductInfo;

/** What signing in to an account gave: the account's product information, or nothing. */
public final class AccountResult {
  private static final AccountResult EMPTY = new AccountResult(null);

  private final ProductInfo info;

  public AccountResult(ProductInfo info) {
    this.info = info;
  }

  public static AccountResult empty() {
    return EMPTY;
  }

  public ProductInfo getInfo() {
    return info;
  }

  public boolean isEmpty() {
    return info == null;
  }
}
