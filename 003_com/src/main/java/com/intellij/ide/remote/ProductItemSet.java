package com.intellij.ide.remote;

import com.intellij.ide.diagnostics.Item;
import com.intellij.ide.licensing.BuildInfoSource;

/** The licensing record of the products the session is licensed for. */
public class ProductItemSet implements Item<Object> {
  private final ProxyHandle proxy;
  private final BuildInfoSource source;

  public ProductItemSet(long key, ProxyHandle proxy, BuildInfoSource source) {
    this.proxy = proxy;
    this.source = source;
  }
}
