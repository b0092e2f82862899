package com.intellij.cwm.connection

import com.jetbrains.thinclient.network.termination.TerminationAction
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Turns each known "terminate the client" value of [source] into the action: close on true, stay open on false. */
internal class TerminationActionFlow(private val source: Flow<Boolean?>) : Flow<TerminationAction> {
  override suspend fun collect(collector: FlowCollector<TerminationAction>) {
    source.collect { terminate ->
      if (terminate != null) collector.emit(if (terminate) TerminationAction.EXIT else TerminationAction.STAY)
    }
  }
}
