/*
 * Keeps a connection together with the lifetime definition it should receive when run.
 */
package com.jetbrains.rdserver.session

import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.intellij.platform.split.connection.g.a.G.S
import com.intellij.platform.split.connection.g.a.G.p

private class ConnectionRunner(
  private val connection: S,
  private val definition: LifetimeDefinition,
) {
  /**
   * Each call invokes connection.G again with the same definition; nothing is cached.
   */
  suspend fun run(): p {
    return connection.G(definition)
  }
}
