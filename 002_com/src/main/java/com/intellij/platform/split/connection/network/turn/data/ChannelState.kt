package com.intellij.platform.split.connection.network.turn.data

/** A channel to a peer is asked for (PENDING) until the server confirms its binding (ACTIVE). */
enum class ChannelState { PENDING, ACTIVE }
