package com.intellij.platform.split.connection.G.G.G.a

/** How long a guest's connection may take to come up, in milliseconds (-Dsplit.connection.timeout.ms, 60 s by default). */
class R {
  fun g(): Long = java.lang.Long.getLong("split.connection.timeout.ms", 60_000L)
}
