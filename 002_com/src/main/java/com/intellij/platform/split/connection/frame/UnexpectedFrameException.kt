package com.intellij.platform.split.connection.frame

/** A frame of another kind than the one awaited arrived. */
class UnexpectedFrameException(val expected: Class<*>, val frame: ConnectionSession) :
  Exception("Expected ${expected.simpleName}, received $frame")
