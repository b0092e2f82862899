// Stand-in for the host platform: only what this project calls.
@file:JvmName("CoroutinesKt")
package com.intellij.openapi.application

import com.intellij.openapi.project.Project
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import java.awt.EventQueue
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/** Runs coroutines on the AWT event dispatch thread. */
private object EdtDispatcher : CoroutineDispatcher() {
  override fun isDispatchNeeded(context: CoroutineContext): Boolean = !EventQueue.isDispatchThread()
  override fun dispatch(context: CoroutineContext, block: Runnable) = EventQueue.invokeLater(block)
  override fun toString(): String = "EDT"
}

@Suppress("UnusedReceiverParameter")
val Dispatchers.EDT: CoroutineDispatcher get() = EdtDispatcher

@Suppress("UnusedReceiverParameter")
val Dispatchers.UI: CoroutineDispatcher get() = EdtDispatcher

private class ModalityElement(val state: ModalityState) : AbstractCoroutineContextElement(Key) {
  companion object Key : CoroutineContext.Key<ModalityElement>
}

fun ModalityState.asContextElement(): CoroutineContext = ModalityElement(this)

/**
 * Runs the action at once on the calling thread, with no read lock and no restart on a write,
 * unlike the host's readAction.
 */
suspend fun <T> readAction(action: () -> T): T = action()

suspend fun <T> smartReadAction(project: Project, action: () -> T): T = action()

suspend fun <T> constrainedReadAction(vararg constraints: Any?, action: () -> T): T = action()

suspend fun <T> edtWriteAction(action: () -> T): T = kotlinx.coroutines.withContext(EdtDispatcher) { action() }

suspend fun <T> writeAction(action: () -> T): T = action()

suspend fun <T> writeIntentReadAction(action: () -> T): T = action()

fun <T> runReadAction(action: () -> T): T = action()

fun <T> runWriteAction(action: () -> T): T = action()

/**
 * The modalityState is ignored in this stub, while the host hands it on to the application's
 * invokeLater.
 */
fun invokeLater(modalityState: ModalityState? = null, runnable: () -> Unit) {
  ApplicationManager.getApplication().invokeLater(runnable)
}
