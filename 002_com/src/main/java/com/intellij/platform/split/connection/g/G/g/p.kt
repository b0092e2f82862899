package com.intellij.platform.split.connection.g.G.g

/** The status of a connection. */
interface p
