/*
 * Tests how NetworkLatencyTracker turns reports into states. A negative value means no connection
 * and a non-negative one means Connected. Connected turns into NoValueFromGateway when the ping
 * delay passes with no newer report. Each test sets the global ping delay and uses the shared
 * lifetime, which is ended afterwards.
 */
package com.jetbrains.thinclient.diagnostics

import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.thinclient.connection.settings.ConnectionSettings
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class NetworkLatencyTrackerTest {
  private val lifetime = LifetimeDefinition()

  @AfterEach
  fun tearDown() {
    // Ends the lifetime that the tracker was created with.
    lifetime.terminate()
  }

  @Test
  fun `a measured latency turns stale after the ping delay, and a negative one means no connection`() {
    ConnectionSettings.pingDelay.current.value = 500L
    val tracker = NetworkLatencyTracker(lifetime)
    assertEquals(ThinClientNetworkLatency.NotInitialized, tracker.networkLatency.value)

    tracker.reportNetworkLatency(-1)
    assertEquals(ThinClientNetworkLatency.NoConnectionToHost, tracker.networkLatency.value)

    tracker.reportNetworkLatency(42)
    assertEquals(ThinClientNetworkLatency.Connected(42), tracker.networkLatency.value)
    // Polls for up to 10 s rather than sleeping exactly 500 ms, so a slow machine does not fail
    // the test. The stale state keeps the last latency, 42.
    val deadline = System.currentTimeMillis() + 10_000
    while (tracker.networkLatency.value !is ThinClientNetworkLatency.NoValueFromGateway && System.currentTimeMillis() < deadline) {
      Thread.sleep(10)
    }
    assertEquals(ThinClientNetworkLatency.NoValueFromGateway(42), tracker.networkLatency.value)
  }

  @Test
  fun `a newer report cancels the stale check of the older one`() {
    ConnectionSettings.pingDelay.current.value = 300L
    val tracker = NetworkLatencyTracker(lifetime)
    tracker.reportNetworkLatency(10)
    tracker.reportNetworkLatency(-1)
    // After 600 ms, twice the 300 ms delay, the state must still be NoConnectionToHost. The stale
    // check for the report of 10 must not have replaced it.
    Thread.sleep(600)
    assertEquals(ThinClientNetworkLatency.NoConnectionToHost, tracker.networkLatency.value)
  }

}
