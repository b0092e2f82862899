package com.intellij.platform.split.connection.g.a.G

import com.jetbrains.rd.util.lifetime.LifetimeDefinition

/** A connection that is started for a lifetime and yields its running state. */
interface S {
  suspend fun G(lifetime: LifetimeDefinition): p
}
