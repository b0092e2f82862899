/*
 * Forwards an open request to the guest by setting the composite model's openWithFocus property to
 * the request.
 */
package com.jetbrains.rdserver.fileEditors

import com.jetbrains.rd.ide.model.FileEditorCompositeModel
import com.jetbrains.rd.ide.model.OpenWithFocusRequest
import kotlinx.coroutines.CoroutineScope

internal class BackendFileEditorHostRequestEditorOpeningOnClientAsyncClosure2x2(
  private val model: FileEditorCompositeModel,
  private val openRequest: OpenWithFocusRequest
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    model.openWithFocus.set(openRequest)
  }
}
