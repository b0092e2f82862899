package com.intellij.platform.split.connection.frame

/** The answer to an open frame: whether the other side accepted the transport. */
class ReadyTransport(val isAccepted: Boolean) : ControlFrame(body(FrameFactory.READY, byteArrayOf(if (isAccepted) 1 else 0)))
