package com.intellij.platform.split.connection.monitor

import com.intellij.platform.split.connection.frame.ChannelDebugFlags
import com.jetbrains.rd.util.reactive.IProperty

/** A connection whose state can be watched. */
interface Connection2 : Connection {
  val connected: IProperty<ChannelDebugFlags>
}
