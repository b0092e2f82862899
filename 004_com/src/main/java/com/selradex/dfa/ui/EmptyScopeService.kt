/*
 * Base for services that expose a coroutine scope; its disposal does nothing.
 */
package com.selradex.dfa.ui

import com.intellij.openapi.Disposable

import kotlinx.coroutines.CoroutineScope

internal abstract class EmptyScopeService : Disposable {
  abstract val scope: CoroutineScope

  override fun dispose() {}
}
