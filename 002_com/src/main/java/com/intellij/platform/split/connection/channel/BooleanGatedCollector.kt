package com.intellij.platform.split.connection.channel

import kotlinx.coroutines.flow.FlowCollector

class BooleanGatedCollector(private val downstream: FlowCollector<Boolean>) : FlowCollector<Boolean> {
  // Only false values are passed on downstream.
  override suspend fun emit(value: Boolean) {
    if (!value) {
      downstream.emit(value)
    }
  }
}
