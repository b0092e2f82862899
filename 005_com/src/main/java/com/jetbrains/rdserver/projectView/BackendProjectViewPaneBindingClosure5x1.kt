/*
 * Suspend function object that passes one captured RdProjectViewNavigation request to the
 * binding's suspending navigation; the coroutine scope it receives is not used.
 */
package com.jetbrains.rdserver.projectView

import com.jetbrains.codeWithMe.model.RdProjectViewNavigation

import kotlinx.coroutines.CoroutineScope

internal class BackendProjectViewPaneBindingClosure5x1(private val binding: BackendProjectViewPaneBinding,
                                                       private val navigationRequest: RdProjectViewNavigation) :
  suspend (CoroutineScope) -> Unit {

  override suspend fun invoke(scope: CoroutineScope) {
    // A null tag() ends the call early, so the request is dropped without navigating.
    BackendProjectViewPaneBinding.tag() ?: return

    binding.navigateSuspending(navigationRequest)
  }
}
