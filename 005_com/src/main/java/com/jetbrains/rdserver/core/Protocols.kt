@file:JvmName("RemoteSessionProtocols")
package com.jetbrains.rdserver.core

import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.rd.framework.IProtocol

/** The protocol a guest's session talks over; only guests have one. */
val ClientAppSession.protocol: IProtocol
  get() = (this as? RemoteAppSessionImpl)?.protocol ?: error("$this is not a guest session: it has no protocol")
