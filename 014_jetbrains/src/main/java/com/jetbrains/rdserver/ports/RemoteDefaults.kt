package com.jetbrains.rdserver.ports

object RemoteDefaults {
  /** No fixed port: the system picks a free one unless `--port=N` is given. */
  val DEFAULT_PORT: PortConfig = PortConfig(0)
}
