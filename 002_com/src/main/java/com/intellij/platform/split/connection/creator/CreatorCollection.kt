package com.intellij.platform.split.connection.creator

import com.intellij.platform.split.connection.TransportType
import com.jetbrains.rd.util.lifetime.Lifetime

/** The transport creators of a connection, and the connect that races them. */
interface CreatorCollection {
  fun getCreators(): List<Transport2>

  fun addCreator(creator: Transport2)

  fun addCreators(creators: List<Transport2>)

  fun findCreators(transportType: TransportType): List<Transport2>

  /** Returns the transport of the first creator whose transport gets ready. */
  suspend fun connect(lifetime: Lifetime): TransportInfo
}
