package com.intellij.platform.split.connection.network.turn.attribute

import org.ice4j.TransportAddress
import org.ice4j.attribute.Attribute
import org.ice4j.attribute.LifetimeAttribute
import org.ice4j.attribute.XorMappedAddressAttribute
import org.ice4j.attribute.XorRelayedAddressAttribute
import org.ice4j.message.Message
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

/** Reads the attributes of STUN/TURN answers. */
object TurnAttributeCollector {
  /** The address the server saw the request come from (XOR-MAPPED-ADDRESS), if present. */
  @JvmStatic
  fun getMappedAddress(message: Message): TransportAddress? =
    (message.getAttribute(Attribute.XOR_MAPPED_ADDRESS) as? XorMappedAddressAttribute)?.getAddress(message.transactionID)

  /** The address the TURN server relays for this client (XOR-RELAYED-ADDRESS), if present. */
  @JvmStatic
  fun getRelayedAddress(message: Message): TransportAddress? =
    (message.getAttribute(Attribute.XOR_RELAYED_ADDRESS) as? XorRelayedAddressAttribute)?.getAddress(message.transactionID)

  /** How long the allocation lives (LIFETIME); zero when the answer has none. */
  @JvmStatic
  fun getLifetime(message: Message): Duration =
    (message.getAttribute(Attribute.LIFETIME) as? LifetimeAttribute)?.lifetime?.seconds ?: Duration.ZERO
}
