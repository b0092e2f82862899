@file:JvmName("RemoteFileAddresses")
package com.jetbrains.rdserver.clipboard

import java.nio.file.Path

/** The address by which the host asks this client for the file at this local path: the file's URI. */
fun String.toRemoteFileAddress(): String = Path.of(this).toUri().toString()
