// Stand-in for the host platform: only what this project calls.
@file:JvmName("ReactiveFlowsKt")
package com.jetbrains.rd.util.reactive

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/** Copies the value of this property into [target] now and on each change while [lifetime] lives. */
fun <T> IPropertyView<T>.flowInto(lifetime: Lifetime, target: IProperty<in T>) {
  advise(lifetime) { target.value = it }
}

/** Mirrors this map into [target], turning each value with [transform], while [lifetime] lives. */
fun <K : Any, V : Any, R> IViewableMap<K, V>.flowInto(lifetime: Lifetime, target: MutableMap<K, R>, transform: (V) -> R) {
  advise(lifetime) { event ->
    when (event) {
      is IViewableMap.Event.Add -> target[event.key] = transform(event.newValue)
      is IViewableMap.Event.Update -> target[event.key] = transform(event.newValue)
      is IViewableMap.Event.Remove -> target.remove(event.key)
    }
  }
}

/** Runs [action] each time the property turns false, with a lifetime that ends when it turns true again. */
fun IPropertyView<Boolean>.whenFalse(lifetime: Lifetime, action: (Lifetime) -> Unit) {
  var current: LifetimeDefinition? = null
  advise(lifetime) { value ->
    current?.terminate()
    current = null
    if (!value) action(LifetimeDefinition(lifetime).also { current = it })
  }
}

/** Runs [action] each time the property turns true, with a lifetime that ends when it turns false again. */
fun IPropertyView<Boolean>.whenTrue(lifetime: Lifetime, action: (Lifetime) -> Unit) {
  var current: LifetimeDefinition? = null
  advise(lifetime) { value ->
    current?.terminate()
    current = null
    if (value) action(LifetimeDefinition(lifetime).also { current = it })
  }
}

/** The values of this source as a flow, advised while the flow is collected. */
fun <T> ISource<T>.asFlow(): Flow<T> = callbackFlow {
  val lifetime = LifetimeDefinition()
  advise(lifetime) { trySend(it) }
  awaitClose { lifetime.terminate() }
}
