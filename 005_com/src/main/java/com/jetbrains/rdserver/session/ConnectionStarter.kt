/*
 * Pairs a connection with a lifetime definition and hands that definition to connection.G on
 * start.
 */
package com.jetbrains.rdserver.session

import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.intellij.platform.split.connection.g.a.G.S
import com.intellij.platform.split.connection.g.a.G.p

private class ConnectionStarter(
  private val connection: S,
  private val definition: LifetimeDefinition,
) {
  /**
   * The result of connection.G is returned unchanged to the suspending caller.
   */
  suspend fun start(): p {
    return connection.G(definition)
  }
}
