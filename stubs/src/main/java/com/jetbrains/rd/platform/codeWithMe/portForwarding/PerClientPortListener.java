// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.platform.codeWithMe.portForwarding;

import com.intellij.openapi.client.ClientAppSession;
import com.jetbrains.rd.platform.codeWithMe.portForwarding.socket.ServerSocketPortState;

import javax.swing.Icon;

/** Told about the ports forwarded for a client and their changes. */
public interface PerClientPortListener {
  default void portAdded(ClientAppSession clientSession, ForwardedPort forwardedPort) { }
  default void portRemoved(ClientAppSession clientSession, ForwardedPort forwardedPort) { }
  default void nameChanged(ClientAppSession clientSession, ForwardedPort forwardedPort, String oldName, String newName) { }
  default void descriptionChanged(ClientAppSession clientSession, ForwardedPort forwardedPort, String oldDescription, String newDescription) { }
  default void iconChanged(ClientAppSession clientSession, ForwardedPort forwardedPort, Icon oldIcon, Icon newIcon) { }
  default void tooltipChanged(ClientAppSession clientSession, ForwardedPort forwardedPort, String oldTooltip, String newTooltip) { }
  default void becameReadOnly(ClientAppSession clientSession, ForwardedPort forwardedPort, String reason) { }
  default void exposedUrlChanged(ClientAppSession clientSession, ForwardedPort forwardedPort, String newUrl) { }
  default void stateChanged(ClientAppSession clientSession, ForwardedPort forwardedPort, ServerSocketPortState newState) { }
}
