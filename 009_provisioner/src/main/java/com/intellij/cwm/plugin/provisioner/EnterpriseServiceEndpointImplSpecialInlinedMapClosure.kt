/*
 * Turns a flow of provisioner auth token results into enterprise auth token results, one value at
 * a time. Collecting this flow collects the source, and each source value is translated and
 * emitted downstream in the same coroutine. The outer class holds only the source flow, and the
 * nested collector holds only the downstream target.
 */
package com.intellij.cwm.plugin.provisioner

import com.intellij.cwm.plugin.options.EnterpriseAuthTokenResult
import com.intellij.platform.ide.provisioner.endpoint.AuthTokenResult

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Converts each provisioner [AuthTokenResult] of [source] into an [EnterpriseAuthTokenResult]. */
internal class EnterpriseServiceEndpointImplSpecialInlinedMapClosure(private val source: Flow<AuthTokenResult>) :
  Flow<EnterpriseAuthTokenResult> {
  /**
   * Each call collects the source again through a new Collector, and this class keeps no state
   * between calls.
   */
  override suspend fun collect(collector: FlowCollector<EnterpriseAuthTokenResult>) {
    source.collect(Collector(collector))
  }

  class Collector(
    private val downstream: FlowCollector<EnterpriseAuthTokenResult>
  ) : FlowCollector<AuthTokenResult> {
    override suspend fun emit(value: AuthTokenResult) {
      // The when is an expression with no else branch, so it must cover every AuthTokenResult
      // subtype, and a new subtype needs its own branch here. Only GenericError keeps the cause;
      // the other failures keep just the message.
      val result =
        when (value) {
          is AuthTokenResult.Failure.GenericError ->
            EnterpriseAuthTokenResult.Failure.GenericError(value.message, value.cause)
          is AuthTokenResult.Failure.LoginRequired ->
            EnterpriseAuthTokenResult.Failure.LoginRequired(value.message)
          is AuthTokenResult.Failure.NetworkError ->
            EnterpriseAuthTokenResult.Failure.NetworkError(value.message)
          is AuthTokenResult.Failure.Timeout ->
            EnterpriseAuthTokenResult.Failure.Timeout(value.message)
          is AuthTokenResult.Failure.ValidationError ->
            EnterpriseAuthTokenResult.Failure.ValidationError(value.message)
          is AuthTokenResult.Success ->
            EnterpriseAuthTokenResult.Success(value.token.toCwmAuthToken())
        }

      // This call suspends until the downstream collector has handled the value, so the next
      // source value waits for it.
      downstream.emit(result)
    }
  }
}
