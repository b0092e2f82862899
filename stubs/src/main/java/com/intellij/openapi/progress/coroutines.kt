// Stand-in for the host platform: only what this project calls.
@file:JvmName("CoroutinesKt")
package com.intellij.openapi.progress

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking

/** Runs the suspending action on this thread and waits for it; cancelling the action cancels the wait. */
fun <T> runBlockingCancellable(action: suspend CoroutineScope.() -> T): T = runBlocking { action() }
