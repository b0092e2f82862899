package com.jetbrains.thinclient.diagnostics

import com.intellij.openapi.rd.util.launchBackground
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.SequentialLifetimes
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.thinclient.connection.settings.ConnectionSettings
import kotlinx.coroutines.delay

/**
 * Handles updating the network latency measurements.
 *
 * Marks the latency as stale when no new measurement arrives within the ping delay.
 */
class NetworkLatencyTracker(connectionLifetime: Lifetime) {
    // Each new report terminates the previous stale-status check.
    private val staleStatusCheckLifetimes = SequentialLifetimes(connectionLifetime)

    private val _networkLatency = Property<ThinClientNetworkLatency>(ThinClientNetworkLatency.NotInitialized)
    val networkLatency = _networkLatency as IPropertyView<ThinClientNetworkLatency>

    fun reportNetworkLatency(latency: Int) {
        val staleStatusCheckLifetime = staleStatusCheckLifetimes.next()
        if (latency < 0) {
            _networkLatency.value = ThinClientNetworkLatency.NoConnectionToHost
            return
        }

        _networkLatency.value = ThinClientNetworkLatency.Connected(latency)

        staleStatusCheckLifetime.launchBackground {
            delay(ConnectionSettings.pingDelay.current.value)

            _networkLatency.value = ThinClientNetworkLatency.NoValueFromGateway(latency)
        }
    }
}
