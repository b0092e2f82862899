package com.intellij.platform.split.connection.setup

import com.jetbrains.thinclient.connection.ConnectionSettings

/** The kinds of transport a connection's settings ask for, as the statistics name them. */
object ConnectionKinds {
  fun of(settings: ConnectionSettings): List<String> = listOf(settings.type)
}
