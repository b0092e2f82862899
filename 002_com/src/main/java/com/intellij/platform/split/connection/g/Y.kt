package com.intellij.platform.split.connection.g

/** A wire event that keeps the handshake alive. */
class Y private constructor() : j {
  companion object {
    @JvmField
    val K: Y = Y()
  }
}
