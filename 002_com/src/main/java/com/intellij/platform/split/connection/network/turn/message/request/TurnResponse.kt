/*
 * Holds a reply message, a success flag, and a retry flag defaulting to false.
 */
package com.intellij.platform.split.connection.network.turn.message.request

import org.ice4j.message.Message

class TurnResponse(val message: Message,
                   val isSucceeded: Boolean,
                   val retryRequest: Boolean = false)
