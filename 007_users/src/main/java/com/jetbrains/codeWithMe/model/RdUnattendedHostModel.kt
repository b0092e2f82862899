package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.Signal

/** The control of an unattended host as its guests see it. */
class RdUnattendedHostModel {
  /** The session run by the unattended host, none while there is no session. */
  val session: Property<RdUnattendedHostSession?> = Property(null)
}

/** A session of an unattended host. */
class RdUnattendedHostSession {
  /** Asks the host to remove a user from the session. */
  val kickUser: Signal<RdUserId> = Signal()
}
