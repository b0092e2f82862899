package com.intellij.ide.remote;

import java.util.function.Supplier;

/** Supplies the remote proxy a licensing session talks through, when there is one. */
public final class ProxySupplier {
  private final Supplier<?> supplier;

  public ProxySupplier(Supplier<?> supplier) {
    this.supplier = supplier;
  }

  public Object get() {
    return supplier.get();
  }
}
