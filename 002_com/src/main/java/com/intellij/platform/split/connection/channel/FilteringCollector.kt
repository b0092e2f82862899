/*
 * Runs the action on each emitted value the predicate accepts and drops every other value.
 */
package com.intellij.platform.split.connection.channel

import kotlinx.coroutines.flow.FlowCollector

internal class FilteringCollector<T>(private val predicate: (T) -> Boolean, private val action: (T) -> Unit) : FlowCollector<T> {
  override suspend fun emit(value: T) {
    if (predicate(value)) {
      action(value)
    }
  }
}
