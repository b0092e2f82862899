// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.ui.validation

import com.intellij.openapi.Disposable

/** Subscribes a validation to the events that should run it again. */
fun interface DialogValidationRequestor {
  fun subscribe(parentDisposable: Disposable?, validate: () -> Unit)
}
