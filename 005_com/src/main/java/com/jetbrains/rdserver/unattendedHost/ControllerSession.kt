@file:JvmName("ControllerSessionKt")
package com.jetbrains.rdserver.unattendedHost

import com.intellij.openapi.application.Application
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientKind
import com.intellij.openapi.client.ClientSessionsManager

/** The guest that controls this host (the first guest connected), or null when none is. */
fun Application.getControllerSessionOrNull(): ClientAppSession? = ClientSessionsManager.getAppSessions(ClientKind.REMOTE).firstOrNull()
