// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.util.string

/** The value as text, for logs. */
fun Any?.printToString(): String = toString()
