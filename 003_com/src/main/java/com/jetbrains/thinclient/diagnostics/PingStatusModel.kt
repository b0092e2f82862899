package com.jetbrains.thinclient.diagnostics

/** How healthy the round trip to the host is, by its latency. */
class PingStatus {
  companion object {
    sealed class Status {
      object Normal : Status()
      object Warning : Status()
      object Danger : Status()
    }
  }
}
