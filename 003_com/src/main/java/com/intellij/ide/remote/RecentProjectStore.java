/*
 * Groups a licensing state source with a remote session for the recent-projects entry of a
 * licensing view.
 */
package com.intellij.ide.remote;

import com.intellij.ide.diagnostics.Item;
import com.intellij.ide.licensing.BuildInfoSource;

/** The licensing record of the recent projects. */
public class RecentProjectStore implements Item<Object> {
  private final BuildInfoSource source;
  private final ProxyHandle proxy;

  /**
   * Only the source and the proxy are kept; the int key pair is dropped.
   */
  public RecentProjectStore(int keyHigh, int keyLow, BuildInfoSource source, ProxyHandle proxy) {
    this.source = source;
    this.proxy = proxy;
  }
}
