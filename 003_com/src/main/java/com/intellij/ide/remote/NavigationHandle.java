package com.intellij.ide.remote;

import com.intellij.ide.diagnostics.Item;
import com.intellij.ide.licensing.BuildInfoSource;

/** The licensing record that opens the places the licensing views link to. */
public class NavigationHandle implements Item<Object> {
  private final BuildInfoSource source;
  private final ProxyHandle proxy;

  public NavigationHandle(long key, BuildInfoSource source, ProxyHandle proxy) {
    this.source = source;
    this.proxy = proxy;
  }
}
