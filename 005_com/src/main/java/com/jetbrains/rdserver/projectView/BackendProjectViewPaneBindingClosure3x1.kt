package com.jetbrains.rdserver.projectView

import kotlinx.coroutines.CoroutineScope

internal class BackendProjectViewPaneBindingClosure3x1(private val binding: BackendProjectViewPaneBinding, private val path: String) :
  suspend (CoroutineScope) -> Int {

  override suspend fun invoke(scope: CoroutineScope): Int {
    // Without a tag the lambda hands back itself instead of a result
    BackendProjectViewPaneBinding.tag() ?: return this as Int

    return binding.expandByPathSuspending(path)
  }
}
