/*
 * Implements a suspending function of a coroutine scope, so it can be handed to
 * coroutine-launching helpers; the scope parameter is never read.
 */
package com.jetbrains.rdserver.projectView

import com.intellij.ide.util.treeView.AbstractTreeNode
import com.intellij.openapi.application.writeIntentReadAction
import com.jetbrains.codeWithMe.model.RdProjectViewNavigation
import kotlinx.coroutines.CoroutineScope

// Navigates to every model node under a write-intent read action.
internal class BackendProjectViewPaneBindingNavigateSuspendingClosure3(
    private val modelNodes: List<AbstractTreeNode<*>>,
    private val navigationRequest: RdProjectViewNavigation,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        writeIntentReadAction {
            for (node in modelNodes) {
                // Every node receives the same requestFocus value from the request; an empty node
                // list makes the whole action a no-op.
                node.navigate(navigationRequest.requestFocus)
            }
        }
    }
}
