package com.intellij.cwm.plugin.provisioner

import com.intellij.cwm.plugin.options.EnterpriseAuthTokenResult
import com.intellij.platform.ide.provisioner.endpoint.AuthTokenResult
import kotlinx.coroutines.flow.Flow

/** The enterprise server endpoint of collaboration: the auth tokens the provisioner issues, as collaboration takes them. */
internal class EnterpriseServiceEndpointImpl(private val provisionerAuthTokens: Flow<AuthTokenResult>) {
  val authTokenFlow: Flow<EnterpriseAuthTokenResult>
    get() = EnterpriseServiceEndpointImplSpecialInlinedMapClosure(provisionerAuthTokens)
}
