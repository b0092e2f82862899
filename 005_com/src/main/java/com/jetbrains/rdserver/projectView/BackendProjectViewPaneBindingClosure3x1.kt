/*
 * Suspend function object that expands by string path on the captured binding and returns the
 * resulting Int.
 */
package com.jetbrains.rdserver.projectView

import kotlinx.coroutines.CoroutineScope

internal class BackendProjectViewPaneBindingClosure3x1(private val binding: BackendProjectViewPaneBinding, private val path: String) :
  suspend (CoroutineScope) -> Int {

  override suspend fun invoke(scope: CoroutineScope): Int {
    // With a null tag() it returns -1 without expanding anything.
    BackendProjectViewPaneBinding.tag() ?: return -1

    return binding.expandByPathSuspending(path)
  }
}
