package com.intellij.platform.split.connection.frame

/** The state of a connection as [ObservableState] tracks it. */
sealed class ChannelDebugFlags

/** Not connected yet, or connecting again; the state a connection starts in. */
data object ConnectingState : ChannelDebugFlags() {
  /** What is shown for a connection that has no wire at all. */
  const val NO_CONNECTION: String = "No connection"
}

data object ConnectedState : ChannelDebugFlags()

/** Connected and in use. */
data object Active : ChannelDebugFlags()

/** Closed on purpose; it does not come back. */
data object Closed : ChannelDebugFlags()

/** Lost; it does not come back. */
data object DisconnectedState : ChannelDebugFlags()
