package com.intellij.platform.split.connection.channel

import kotlinx.coroutines.channels.Channel

/** A channel with the name it is logged under. */
class ChannelDebugHolder<T>(val name: String, val channel: Channel<T>)
