package com.jetbrains.rdserver.session

import com.intellij.openapi.diagnostic.Logger

/** The log of the guest sessions of this host. */
object SessionLogger {
  fun getLogger(): Logger = logger
}
