package com.intellij.platform.split.connection.g

/** The peer at the other end of a wire; [g] tells whether it is trusted. */
interface T {
  fun g(): Boolean
}
