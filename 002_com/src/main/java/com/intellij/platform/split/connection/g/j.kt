package com.intellij.platform.split.connection.g

/** An event on the flow of a connection wire. */
interface j
