// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.client;

import com.intellij.codeWithMe.ClientId;

/** The session of one client (the local user or a guest), of the application or of a project. */
public interface ClientSession {
  ClientId getClientId();

  default ClientKind getKind() { return ClientId.isLocal(getClientId()) ? ClientKind.LOCAL : ClientKind.REMOTE; }

  default boolean isLocal() { return getKind() == ClientKind.LOCAL; }

  default boolean isRemote() { return !isLocal(); }

  /** Whether this client controls the IDE: here the local user does. */
  default boolean isController() { return isLocal(); }

  /** A guest's session: here every remote client is a guest. */
  default boolean isGuest() { return isRemote(); }

  /** Whether the session has ended; a session that does not say otherwise is alive. */
  default boolean isDisposed() { return false; }
}
