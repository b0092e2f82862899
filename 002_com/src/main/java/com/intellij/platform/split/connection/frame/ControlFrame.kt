package com.intellij.platform.split.connection.frame

import java.nio.ByteBuffer

/** A frame that drives the connection itself (opening it, answering the opening) rather than carrying data. */
open class ControlFrame(buffer: ByteBuffer) : ConnectionSession(buffer)
