package com.jetbrains.thinclient.link

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition

/** The loop that keeps the link to the host; it runs in its own lifetime, which [terminate] ends. */
internal class LinkConnectionLoop(parent: Lifetime) {
  private val lifetime: LifetimeDefinition = parent.createNested()

  val loopLifetime: Lifetime get() = lifetime

  fun terminate() {
    lifetime.terminate()
  }
}
