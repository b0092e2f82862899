// Stand-in for the host platform: only what this project calls.
@file:JvmName("ProgressTextKt")

package com.intellij.platform.util.progress

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

/** Runs the action with the text as its progress text; there is no progress UI here, so it just runs. */
suspend fun <T> withProgressText(text: String, action: suspend CoroutineScope.() -> T): T = coroutineScope { action() }
