package com.jetbrains.rdserver.projectView

import kotlinx.coroutines.CoroutineScope

internal class BackendProjectViewPaneBindingWaitTreeModelReadyClosure2 : suspend (CoroutineScope) -> Unit {
    // Does nothing; the caller only waits for it to complete.
    override suspend fun invoke(scope: CoroutineScope) {}
}
