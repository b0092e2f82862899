// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.platform.codeWithMe.portForwarding;

import com.intellij.openapi.actionSystem.DataKey;

public final class PortForwardingDataKeys {
  private PortForwardingDataKeys() { }

  /** The port forwarding suggestion an action is invoked on. */
  public static final DataKey<Suggestion> SUGGESTION = DataKey.create("PortForwardingSuggestion");
}
