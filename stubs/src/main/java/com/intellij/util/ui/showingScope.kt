// Stand-in for the host platform: only what this project calls.
@file:JvmName("ShowingScopeKt")

package com.intellij.util.ui

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.awt.Component
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/** Runs the block in a coroutine of its own (there is no screen here to wait for the component to show on). */
fun <C : Component> C.showingScope(debugName: String, context: CoroutineContext = EmptyCoroutineContext,
                                   block: suspend CoroutineScope.(C) -> Unit): Job {
  val component = this
  return CoroutineScope(context + CoroutineName(debugName)).launch { block(component) }
}
