package com.jetbrains.rdserver.session

import com.intellij.platform.split.connection.g.R
import com.intellij.platform.split.connection.g.a.G.p
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IScheduler
import com.jetbrains.rdserver.handshake.ConnectionHandshake
import com.jetbrains.rdserver.handshake.HandshakeState
import java.util.concurrent.CompletableFuture

/** The side that accepts guests: decides whether a guest may join and forgets finished handshakes. */
interface ConnectionHost {
  /** Asks (when the host needs it) whether [remoteName] may join over [wire]; completes [decision] with the answer. */
  fun askForConfirmationIfNeeded(remoteName: String,
                                 settings: ConnectionSettings,
                                 wire: R,
                                 decision: CompletableFuture<HandshakeState>)

  /** Starts the session of a guest over the running [connection], its protocol run by [scheduler]; [enabled] is the starter's flag. */
  fun startSession(lifetime: Lifetime, connection: p, scheduler: IScheduler, enabled: Boolean)

  /** Called when [handshake] has ended. */
  fun terminate(handshake: ConnectionHandshake)
}
