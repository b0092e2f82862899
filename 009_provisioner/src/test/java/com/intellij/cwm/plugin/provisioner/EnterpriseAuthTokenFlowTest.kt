/*
 * Checks that EnterpriseServiceEndpointImpl.authTokenFlow maps each provisioner AuthTokenResult to
 * the EnterpriseAuthTokenResult of the same kind, in the same order. The check covers the message,
 * the cause and the token.
 */
package com.intellij.cwm.plugin.provisioner

import com.intellij.cwm.plugin.options.CwmAuthToken
import com.intellij.cwm.plugin.options.EnterpriseAuthTokenResult
import com.intellij.platform.ide.provisioner.endpoint.AuthTokenResult
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Test

class EnterpriseAuthTokenFlowTest {
  @Test
  fun `maps each kind of result keeping its message, cause and token`() {
    val cause = IllegalStateException("broken")
    // One value of each of the six kinds, in a fixed order, so each result's position tells which
    // kind to expect.
    val source = flowOf(
      AuthTokenResult.Failure.GenericError("generic", cause),
      AuthTokenResult.Failure.LoginRequired("login"),
      AuthTokenResult.Failure.NetworkError("network"),
      AuthTokenResult.Failure.Timeout("timeout"),
      AuthTokenResult.Failure.ValidationError("validation"),
      AuthTokenResult.Success("t0k3n"),
    )

    // flowOf is finite, so toList completes and collects every mapped value.
    val results = runBlocking { EnterpriseServiceEndpointImpl(source).authTokenFlow.toList() }

    // A size of six shows that no value was dropped or added.
    assertEquals(6, results.size)
    val generic = results[0] as EnterpriseAuthTokenResult.Failure.GenericError
    assertEquals("generic", generic.message)
    // assertSame requires the very same cause object, not an equal one.
    assertSame(cause, generic.cause)
    assertEquals("login", (results[1] as EnterpriseAuthTokenResult.Failure.LoginRequired).message)
    assertEquals("network", (results[2] as EnterpriseAuthTokenResult.Failure.NetworkError).message)
    assertEquals("timeout", (results[3] as EnterpriseAuthTokenResult.Failure.Timeout).message)
    assertEquals("validation", (results[4] as EnterpriseAuthTokenResult.Failure.ValidationError).message)
    // The source carries a plain string; the result must wrap it in CwmAuthToken, which is
    // compared by data-class equality.
    assertEquals(CwmAuthToken("t0k3n"), (results[5] as EnterpriseAuthTokenResult.Success).token)
  }
}
