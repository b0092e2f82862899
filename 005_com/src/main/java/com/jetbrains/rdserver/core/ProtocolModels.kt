@file:JvmName("ProtocolModelsKt")
package com.jetbrains.rdserver.core

import com.intellij.openapi.client.ClientProjectSession
import com.jetbrains.rd.ide.model.ProtocolModel
import java.util.Collections
import java.util.WeakHashMap

private val models: MutableMap<ClientProjectSession, ProtocolModel> = Collections.synchronizedMap(WeakHashMap())

/** The protocol model the host shares with the client of this session, one per session. */
val ClientProjectSession.protocolModel: ProtocolModel
  get() = models.computeIfAbsent(this) { ProtocolModel() }
