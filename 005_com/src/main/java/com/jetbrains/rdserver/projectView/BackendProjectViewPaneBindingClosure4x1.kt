/*
 * Suspend function object that expands by RdFileId on the captured binding and returns the Int the
 * binding reports.
 */
package com.jetbrains.rdserver.projectView

import com.jetbrains.rd.ide.model.RdFileId

import kotlinx.coroutines.CoroutineScope

internal class BackendProjectViewPaneBindingClosure4x1(private val binding: BackendProjectViewPaneBinding, private val path: RdFileId) :
  suspend (CoroutineScope) -> Int {

  override suspend fun invoke(scope: CoroutineScope): Int {
    // When tag() yields null, -1 is returned and nothing is expanded.
    BackendProjectViewPaneBinding.tag() ?: return -1

    return binding.expandByIdSuspending(path)
  }
}
