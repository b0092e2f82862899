// Stand-in for the host platform: only what this project calls.
@file:JvmName("FrontendSessionsKt")
package com.jetbrains.rdclient.client

import com.intellij.openapi.application.Application
import com.intellij.openapi.client.ClientAppSession

/** The session the frontend holds with its host; set when a connection is made, null while there is none. */
object FrontendSessions {
  @Volatile
  var current: ClientAppSession? = null
}

fun Application.getFrontendSessionOrNull(): ClientAppSession? = FrontendSessions.current
