/*
 * From a suspending caller, returns the value of G() and then a() on the wrapped source.
 */
package com.jetbrains.rdserver.session

import com.intellij.platform.split.connection.g.a.G.p

private class StatusAwaiter(
  private val source: p,
) {
  suspend fun await(): com.intellij.platform.split.connection.g.G.g.p {
    return source.G().a()
  }
}
