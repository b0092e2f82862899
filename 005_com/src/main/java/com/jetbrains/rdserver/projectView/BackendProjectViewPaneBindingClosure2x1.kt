/*
 * Suspend function object that, when run, expands a project view entry by integer id on the
 * captured binding.
 */
package com.jetbrains.rdserver.projectView

import kotlinx.coroutines.CoroutineScope

internal class BackendProjectViewPaneBindingClosure2x1(private val binding: BackendProjectViewPaneBinding, private val id: Int) :
  suspend (CoroutineScope) -> Unit {

  override suspend fun invoke(scope: CoroutineScope) {
    // A null tag() skips the expansion entirely.
    BackendProjectViewPaneBinding.tag() ?: return

    binding.expandByIdSuspending(id)
  }
}
