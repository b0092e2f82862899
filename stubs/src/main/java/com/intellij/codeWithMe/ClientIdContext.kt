// Stand-in for the host platform: only what this project calls.
@file:JvmName("ClientIdContextKt")
package com.intellij.codeWithMe

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/** Carries the client a coroutine runs for. */
class ClientIdContextElement(val clientId: ClientId) : AbstractCoroutineContextElement(Key) {
  companion object Key : CoroutineContext.Key<ClientIdContextElement>
}

fun ClientId.asContextElement(): CoroutineContext.Element = ClientIdContextElement(this)
