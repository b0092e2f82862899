/*
 * Checks that TerminateClientCustomizer's suspending termination action waits while the connection
 * status service's terminateClient property is null. It then checks that the action resolves to
 * STAY once the property becomes false and to EXIT when the property is already true.
 */
package com.intellij.cwm.connection

import com.intellij.cwm.plugin.common.connection.CwmConnectionStatusService
import com.jetbrains.thinclient.network.termination.TerminationAction
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Test

class TerminateClientCustomizerTest {
  @Test
  fun `waits until the session tells whether the client closes`() = runBlocking {
    val status = CwmConnectionStatusService.getInstance()
    // Resets the property to null first, so the call has no answer yet and must suspend; a value
    // left over from earlier would let it return at once.
    status.terminateClient.value = null

    val action = async { TerminateClientCustomizer().getTerminationActionSuspending() }
    // Yields a few times so the async body, which runs on the same runBlocking thread, starts and
    // reaches its wait before the check.
    repeat(3) { kotlinx.coroutines.yield() }
    assertFalse(action.isCompleted)

    status.terminateClient.value = false
    // withTimeout bounds each wait at ten seconds, so a missed change fails the test instead of
    // hanging it.
    assertEquals(TerminationAction.STAY, withTimeout(10_000) { action.await() })

    status.terminateClient.value = true
    // The property is already true before this fresh call starts, so the call should return
    // without waiting.
    assertEquals(TerminationAction.EXIT, withTimeout(10_000) { TerminateClientCustomizer().getTerminationActionSuspending() })
  }
}
