// Stand-in for the host platform: only what this project calls.
@file:JvmName("RdCoroutinesUtilKt")
package com.intellij.openapi.rd.util

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.threading.coroutines.launch
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import com.intellij.openapi.application.EDT
import kotlinx.coroutines.launch as launchInScope

/** Runs [action] on a background thread in the lifetime's scope; it is cancelled when the lifetime ends. */
fun Lifetime.launchBackground(action: suspend CoroutineScope.() -> Unit): Job = launch(Dispatchers.Default, block = action)

/** Runs [action] on a background thread in the lifetime's scope, for work that may wait. */
fun Lifetime.launchNonUrgentBackground(action: suspend CoroutineScope.() -> Unit): Job = launch(Dispatchers.Default, block = action)

/** Runs [action] on the UI thread as a child of this scope. */
fun CoroutineScope.launchChildOnUi(action: suspend CoroutineScope.() -> Unit): Job = launchInScope(Dispatchers.EDT, block = action)

/** Starts [action] on the UI thread, cancelled when the lifetime ends. */
fun Lifetime.launchOnUi(action: suspend CoroutineScope.() -> Unit): Job = launch(Dispatchers.EDT, block = action)
