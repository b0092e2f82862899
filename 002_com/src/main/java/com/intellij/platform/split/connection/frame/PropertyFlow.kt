package com.intellij.platform.split.connection.frame

import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.reactive.IPropertyView
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.callbackFlow

/** The values of a property as a flow: the current one, then each change. */
internal class PropertyFlow<T>(private val property: IPropertyView<T>) : Flow<T> {
  private val flow = callbackFlow {
    val lifetime = LifetimeDefinition()
    property.advise(lifetime) { trySend(it) }
    awaitClose { lifetime.terminate() }
  }

  override suspend fun collect(collector: FlowCollector<T>) = flow.collect(collector)
}
