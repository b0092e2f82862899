package com.intellij.ide.remote;

import com.intellij.ide.licensing.state.PluginLicenseSource;
import com.intellij.ide.licensing.state.PluginNode;

/** One plug-in licensed in a session: the session, the plug-in's licence record and where its licence comes from. */
public final class PluginSessionEntry {
  private final ProxyHandle session;
  private final PluginNode node;
  private final PluginLicenseSource source;

  public PluginSessionEntry(ProxyHandle session, PluginNode node, PluginLicenseSource source, long key) {
    this.session = session;
    this.node = node;
    this.source = source;
  }
}
