package com.jetbrains.rdserver.portForwarding.utils

import com.jetbrains.rd.platform.codeWithMe.portForwarding.Suggestion
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/** The port forwarding suggestions shown to guests, by id, so that a guest's action can name one. */
object PortForwardingSessionUtils {
  val sessionsMap: MutableMap<UUID, Suggestion> = ConcurrentHashMap()
}
