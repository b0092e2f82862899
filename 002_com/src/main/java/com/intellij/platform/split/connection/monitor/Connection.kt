package com.intellij.platform.split.connection.monitor

/** Something connected that has a name and can be closed. */
interface Connection {
  val name: String

  fun close()
}
