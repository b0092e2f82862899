// Stand-in for the host platform: only what this project calls.
@file:JvmName("FrontendSessionsKt")
package com.jetbrains.rdclient.client

import com.intellij.openapi.application.Application
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.project.Project
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.ide.model.ProtocolModel
import java.util.Collections
import java.util.WeakHashMap

/** The session the frontend holds with its host; set when a connection is made, null while there is none. */
object FrontendSessions {
  @Volatile
  var current: ClientAppSession? = null
}

fun Application.getFrontendSessionOrNull(): ClientAppSession? = FrontendSessions.current

/** The project's session with its host: the frontend session's session in this project; fails while there is none. */
val Project.frontendProjectSession: ClientProjectSession
  get() = FrontendSessions.current?.projectSessions?.firstOrNull { it.project == this }
          ?: throw IllegalStateException("$this has no session with a host")

private val protocolModels: MutableMap<ClientProjectSession, ProtocolModel> = Collections.synchronizedMap(WeakHashMap())

/** The protocol model this session shares with its host, one per session. */
val ClientProjectSession.protocolModel: ProtocolModel
  get() = protocolModels.computeIfAbsent(this) { ProtocolModel() }

private val protocols: MutableMap<ClientAppSession, IProtocol> = Collections.synchronizedMap(WeakHashMap())

/** The protocol this session talks to its host over, one per session (its transport is not rebuilt). */
val ClientAppSession.protocol: IProtocol
  get() = protocols.computeIfAbsent(this) { session -> IProtocol { "frontend protocol of $session" } }
