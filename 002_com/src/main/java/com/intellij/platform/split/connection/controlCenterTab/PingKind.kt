package com.intellij.platform.split.connection.controlCenterTab

/** The two pings the widget shows: over the connection itself, and through the UI thread. */
internal enum class PingKind(val description: String) {
  DIRECT("Direct ping"),
  UI("UI ping"),
}
