package com.intellij.platform.split.connection.channel

/** Handles a channel's frames; the channel code logs under its name. */
class ChannelHandler
