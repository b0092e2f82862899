package com.intellij.cwm.plugin.statistics

/** Statistics of the host's collaboration: the lobby servers configured, once known. */
class CwmStatisticsPortForwardingListener {
  companion object {
    /** The lobby server addresses configured for the host; none until the configuration is read. */
    @JvmStatic
    @Volatile
    var lobbyServerConfigurations: List<String>? = null
  }
}
