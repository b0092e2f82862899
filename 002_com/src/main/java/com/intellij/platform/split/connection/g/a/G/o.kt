package com.intellij.platform.split.connection.g.a.G

/** The source of a connection's status: [a] waits for the next one. */
interface o {
  suspend fun a(): com.intellij.platform.split.connection.g.G.g.p
}
