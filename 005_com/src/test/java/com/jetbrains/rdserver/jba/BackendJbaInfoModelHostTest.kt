/*
 * Tests that the backend takes the guest's account data from the protocol model and passes a login
 * request on to the guest. The login mode is mapped to the model's mode, and the guest's answer is
 * returned.
 */
package com.jetbrains.rdserver.jba

import com.intellij.codeWithMe.ClientId
import com.intellij.ui.JBAccountInfoService
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.ide.model.JbaAuthDataModel
import com.jetbrains.rd.ide.model.JbaLoginMode
import com.jetbrains.rd.ide.model.JbaLoginResult
import com.jetbrains.rd.ide.model.JbaUserModel
import com.jetbrains.rd.ide.model.LoginParams
import com.jetbrains.rd.ide.model.jbaInfoModel
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdserver.core.RemoteAppSessionImpl
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test

class BackendJbaInfoModelHostTest {
  @Test
  fun `the account comes from the guest's sign-in and a login is asked of the guest`() = runBlocking<Unit> {
    val lifetime = LifetimeDefinition()
    val protocol = object : IProtocol { override fun getName() = "guest" }
    val host = BackendJbaInfoModelHost(RemoteAppSessionImpl(ClientId("guest-1"), protocol, lifetime))
    // The model on the host's protocol; setting its values plays the guest's side.
    val model = protocol.jbaInfoModel
    val user = JbaUserModel("u-1", "ann", "ann@example.org", "Ann")

    // signed in without a user: no account, but the token is passed on
    model.jbaAuthData.set(JbaAuthDataModel(null, "token-0"))
    // With no user in the auth data, the host has no user, yet its token still follows.
    assertNull(host.userData.value)
    assertEquals("token-0", host.idToken.value)

    // Once the data carries a user, the host's user follows it.
    model.jbaAuthData.set(JbaAuthDataModel(user, "token-1"))
    assertEquals("ann", host.userData.value?.loginName)

    var asked: LoginParams? = null
    // Plays the guest's login handler: it records the parameters it received and answers with the
    // user.
    model.performLogin.set { params -> asked = params; JbaLoginResult(user, null) }
    val result = host.performLogin(JBAccountInfoService.LoginMode.BROWSER, "provider-x")
    // The backend's BROWSER mode is expected to arrive as the model's BROWSER mode, and the
    // provider id unchanged.
    assertEquals(JbaLoginMode.BROWSER, asked?.loginMode)
    assertEquals("provider-x", asked?.authProviderId)
    assertEquals("u-1", result.user?.id)
    lifetime.terminate()
  }
}
