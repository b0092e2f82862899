/*
 * Coroutine body that requests breadcrumbs at an editor offset by writing a new session into the
 * editor's text control model.
 */
package com.jetbrains.thinclient.editors.breadcrumbs

import com.intellij.openapi.editor.Editor
import com.jetbrains.rd.ide.editor.crumbsSession
import com.jetbrains.rd.ide.model.CrumbSession
import com.jetbrains.rdclient.document.getTextControlModel
import kotlinx.coroutines.CoroutineScope

internal class ThinClientBreadcrumbsCollectorComputeCrumbsClosure1x1(
  private val editor: Editor,
  private val offset: Int,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    // An editor without a text control model, or a model without a crumbs session, gets no
    // request.
    val model = editor.getTextControlModel() ?: return

    val targetSession = model.crumbsSession ?: return

    // request a new crumbs session at the given offset
    targetSession.set(CrumbSession(offset, 0))
  }
}
