/*
 * Defines a Connection that also reports its TransportType and can connect within an rd Lifetime,
 * returning a TransportInfo.
 */
package com.intellij.platform.split.connection.creator

import com.intellij.platform.split.connection.TransportType
import com.intellij.platform.split.connection.monitor.Connection
import com.jetbrains.rd.util.lifetime.Lifetime

interface Transport2 : Connection {

    override val name: String

    val type: TransportType

    suspend fun connect(transportLifetime: Lifetime): TransportInfo
}
