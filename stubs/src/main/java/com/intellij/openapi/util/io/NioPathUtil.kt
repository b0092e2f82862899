// Stand-in for the host platform: only what this project calls.
@file:JvmName("NioPathUtil")
package com.intellij.openapi.util.io

import java.nio.file.InvalidPathException
import java.nio.file.Path

/** The path this text names, or null where it names none. */
fun String.toNioPathOrNull(): Path? = try { Path.of(this) } catch (_: InvalidPathException) { null }
