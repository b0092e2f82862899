/*
 * Hands a navigation request for a numeric id to NavigatableApi on a coroutine, so callers return
 * without waiting for it.
 */
package com.jetbrains.thinclient.navigation

import com.intellij.openapi.components.Service
import com.jetbrains.rd.platform.codeWithMe.navigation.NavigatableApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Service
internal class FrontendNavigatableHost(private val scope: CoroutineScope) {
  fun navigate(id: Int, requestFocus: Boolean) {
    // Runs in the service's injected scope, so cancelling that scope cancels pending navigation.
    scope.launch {
      NavigatableApi.getInstance().navigate(id, requestFocus)
    }
  }
}
