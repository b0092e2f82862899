/*
 * Collecting this flow routes each upstream value through BooleanGatedCollector, so only false
 * values reach the collector.
 */
package com.intellij.platform.split.connection.channel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BooleanFlowWrapper(private val upstream: Flow<Boolean>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(BooleanGatedCollector(collector))
    }
}
