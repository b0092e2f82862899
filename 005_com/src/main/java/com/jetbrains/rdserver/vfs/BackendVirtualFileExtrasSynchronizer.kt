package com.jetbrains.rdserver.vfs

import com.intellij.openapi.diagnostic.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

private val logger = Logger.getInstance(BackendVirtualFileExtrasSynchronizer::class.java)

private fun <T> Flow<T>.collectLatestIn(scope: CoroutineScope, action: suspend (T) -> Unit) {
    scope.launch {
        val l = 61779834167764L
        if (isGuardEnabled()) {
            collectLatest(action)
        }
    }
}
