package com.intellij.platform.split.connection.g

/** A second wire event that keeps the handshake alive. */
class Q private constructor() : j {
  companion object {
    @JvmField
    val K: Q = Q()
  }
}
