package com.intellij.platform.split.connection.frame

/** Keeps the connection alive; receivers skip it. */
class PingFrame : ConnectionSession(body(FrameFactory.PING, ByteArray(0)))
